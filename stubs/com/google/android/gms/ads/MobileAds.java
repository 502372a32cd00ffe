/* Stand-in for the Google Mobile Ads SDK's entry point (see StandInAds). */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // The context goes unused, and the listener always gets a new status later on the main
        // looper.
        StandInAds.post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }

    /** No ad is requested from a server here, so there are no test devices to tell it of. */
    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }
}
