/*
 * Inflates layout_native_banner, whose root must be a NativeAdView, and looks up its primary and
 * secondary text views, call-to-action button, icon and rating bar once, so callers can fill them
 * from a native ad. The private constructor leaves inflate as the only way to build one.
 */
package org.cocos2dx.lib.databinding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAdView;

import org.cocos2dx.lib.R;

/** View binding of layout_native_banner, written as the Android build would generate it. */
public final class LayoutNativeBannerBinding {
    public final NativeAdView nativeAdView;
    public final TextView primary;
    public final TextView secondary;
    public final Button cta;
    public final ImageView icon;
    public final RatingBar ratingBar;

    /**
     * findViewById returns null for any id the layout lacks, so any of these fields can be null.
     */
    private LayoutNativeBannerBinding(NativeAdView root) {
        nativeAdView = root;
        primary = root.findViewById(R.id.primary);
        secondary = root.findViewById(R.id.secondary);
        cta = root.findViewById(R.id.cta);
        icon = root.findViewById(R.id.icon);
        ratingBar = root.findViewById(R.id.ratingBar);
    }

    public static LayoutNativeBannerBinding inflate(LayoutInflater inflater) {
        // With no parent, the root is inflated unattached; the cast throws if the root is not a
        // NativeAdView.
        return new LayoutNativeBannerBinding((NativeAdView) inflater.inflate(R.layout.layout_native_banner, null, false));
    }

    public NativeAdView getRoot() {
        return nativeAdView;
    }
}
