/*
 * Stand-in for the Google Mobile Ads SDK's native ad (see StandInAds): its headline, body and call
 * to action are made from its ad unit id; it has no icon, no star rating and no video.
 */
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MediaContent;

public class NativeAd {
    private final String adUnitId;
    private final MediaContent mediaContent = new MediaContent();

    public NativeAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getHeadline() {
        // Here the text comes from the ad unit id, so ca-app-pub-1/2 gives "Ad ca-app-pub-1/2",
        // whereas the SDK's text arrives with the served ad.
        return "Ad " + adUnitId;
    }

    public String getBody() {
        return "Native ad from " + adUnitId;
    }

    public String getCallToAction() {
        return "Install";
    }

    public Image getIcon() {
        return null;
    }

    public Double getStarRating() {
        return null;
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
