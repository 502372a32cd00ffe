/*
 * Displays the native ad stored on BaseApplication as its whole content and finishes when the
 * close view is clicked. The view comes from the running game activity's populateNativeBoxAdView,
 * given the ad and the native_ad_box layout. If no ad is stored or no game activity is reachable,
 * the activity finishes at once without showing anything.
 */
package com.support.native_ad;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.nativead.NativeAd;
import com.support.BaseApplication;
import com.support.library.R;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Shows the application's native ad full screen, in the orientation of the "orientation" extra,
 * until its close button is pressed.
 */
public class NativeAdActivityJava extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int orientation = getIntent().getIntExtra("orientation", Configuration.ORIENTATION_LANDSCAPE);
        // Any value other than ORIENTATION_PORTRAIT, a missing extra included, gives landscape.
        setRequestedOrientation(orientation == Configuration.ORIENTATION_PORTRAIT
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        NativeAd nativeAd = ((BaseApplication) getApplication()).nativeAd;
        Cocos2dxActivity game = (Cocos2dxActivity) Cocos2dxActivity.getContext();
        if (nativeAd == null || game == null) {
            finish();
            return;
        }
        View view = game.populateNativeBoxAdView(nativeAd, R.layout.native_ad_box);
        view.findViewById(R.id.ad_close).setOnClickListener(v -> finish());
        setContentView(view);
    }
}
