/* Stand-in for the Google Mobile Ads SDK's MediaView (see StandInAds): shows the placeholder. */
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.StandInAds;

public class MediaView extends FrameLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaContent(MediaContent mediaContent) {
        removeAllViews();
        if (mediaContent != null) {
            // Any content gets the same placeholder, where the SDK shows the ad's image or video.
            addView(StandInAds.placeholder(getContext()));
        }
    }
}
