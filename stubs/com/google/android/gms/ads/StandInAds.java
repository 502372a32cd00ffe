/*
 * Part of the stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here. It
 * fetches no ad: an ad unit id of the form ca-app-pub-<digits>/<digits> loads, any other fails.
 * Every answer comes later on the main looper, as the SDK's do, and a full-screen ad is a plain
 * dialog with the word "Ad" that reports itself shown, and dismissed once it is closed.
 */
package com.google.android.gms.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import java.util.function.Consumer;

public final class StandInAds {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandInAds() {
    }

    public static void post(Runnable task) {
        MAIN.post(task);
    }

    /** Answers a load of the given ad unit id later on the main looper. */
    public static void load(String adUnitId, Runnable onLoaded, Consumer<LoadAdError> onFailed) {
        post(() -> {
            // For example, ca-app-pub-123/456 loads, while ca-app-pub-123 or a null id fails with
            // code 3, because matches needs the whole id to fit.
            if (adUnitId != null && adUnitId.matches("ca-app-pub-\\d+/\\d+")) {
                onLoaded.run();
            } else {
                onFailed.accept(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No ad for ad unit id " + adUnitId));
            }
        });
    }

    /** A plain solid shape with the word "Ad", the placeholder that a shown ad displays. */
    public static TextView placeholder(Context context) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x15, 0x65, 0xC0));
        return view;
    }

    public static void showFullScreen(Activity activity, FullScreenContentCallback callback) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(placeholder(activity));
        if (callback != null) {
            dialog.setOnDismissListener(d -> callback.onAdDismissedFullScreenContent());
        }
        dialog.show();
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
        }
    }
}
