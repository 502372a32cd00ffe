/*
 * Stand-in for the Google Mobile Ads SDK's banner view (see StandInAds). A loaded ad shows the
 * placeholder at the ad size.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The SDK throws at once when the size or ad unit id is unset; this stub makes no such check
     * before posting the load.
     */
    public void loadAd(AdRequest adRequest) {
        StandInAds.load(adUnitId, () -> {
            removeAllViews();
            Context context = getContext();
            addView(StandInAds.placeholder(context),
                    new LayoutParams(adSize.getWidthInPixels(context), adSize.getHeightInPixels(context)));
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        }, error -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(error);
            }
        });
    }
}
