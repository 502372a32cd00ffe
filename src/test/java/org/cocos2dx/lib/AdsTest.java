/*
 * Drives the game activity's ad features under Robolectric, starting it with small JSON configs
 * through startWith and asserting on the banner container, the exit view, started activities and
 * shown dialogs. Ad unit ids named bad are expected to fail, so a list like [bad, X] exercises the
 * waterfall falling through to the next id. The constants are the ids expected to load. Tests that
 * start asynchronous loads call settle, while idle only drains tasks already posted to the main
 * looper.
 */
package org.cocos2dx.lib;

import static org.cocos2dx.lib.Cocos2dxActivity.banner_rl;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.support.library.R;
import com.support.native_ad.NativeAdActivityJava;
import com.support.utils.GoogleMobileAdsConsentManager;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class AdsTest extends GameTest {
    static final String BANNER = "ca-app-pub-1/11";
    static final String NATIVE = "ca-app-pub-1/12";
    static final String FULL = "ca-app-pub-1/13";
    static final String RECTANGLE = "ca-app-pub-1/14";

    /**
     * Runs the tasks queued on the main looper that are due now, without advancing the clock, so
     * delayed tasks stay pending.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String nativeAdStarted(Activity game) {
        // Consumes the next activity started for a result and returns its class name; a second
        // call sees the one after it.
        return shadowOf(game).getNextStartedActivityForResult().intent.getComponent().getClassName();
    }

    @Test
    public void bannerWaterfallShowsTheNextIdAndScalesTheGame() throws Exception {
        // The first id fails, so the banner ends up on the second; the game view is expected to
        // shrink vertically to make room for it.
        startWith("{banner:{enabled:true,bannerIds:['bad','" + BANNER + "']}}");
        assertEquals(BANNER, bannerId());
        assertTrue(Cocos2dxActivity.getScalePercentage() > 0);
        assertTrue(Cocos2dxActivity.mFrameLayout.getScaleY() < 1);

        // Each visibility check waits for idle, as the change is expected to arrive through the
        // main looper.
        Cocos2dxActivity.hideBanner();
        idle();
        assertEquals(View.INVISIBLE, banner_rl.getVisibility());
        Cocos2dxActivity.showBanner();
        idle();
        assertEquals(View.VISIBLE, banner_rl.getVisibility());
    }

    @Test
    public void aFailureBeforeTheNativeSlotShowsPooledNativeBannersEveryMinute() throws Exception {
        // With nativeBannerPosition 1, the failure of the first banner id is expected to bring in
        // a pooled native banner instead of the second banner id.
        startWith("{banner:{enabled:true,bannerIds:['bad','" + BANNER + "']},nativeBannerPosition:1,"
                + "nativeBanner:{enabled:true,nativeBannerIds:['bad','" + NATIVE + "']}}");
        View first = banner_rl.getChildAt(0);
        assertTrue(first instanceof NativeAdView);
        assertEquals("Ad " + NATIVE, ((TextView) first.findViewById(R.id.primary)).getText().toString());

        // Advancing the clock past a minute is expected to swap in a different native ad view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(banner_rl.getChildAt(0) instanceof NativeAdView);
        assertNotSame(first, banner_rl.getChildAt(0));
    }

    @Test
    public void aNativeOnlyBannerKeepsItsLastAdWhenThePoolRunsDry() throws Exception {
        startWith("{banner:{enabled:false},nativeBanner:{enabled:true,nativeBannerIds:['" + NATIVE + "']}}");
        // Six minutes of refreshes with a single native id; whether or not the pool has ads left,
        // the container is expected to still hold a native view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        assertTrue(banner_rl.getChildAt(0) instanceof NativeAdView);
    }

    @Test
    public void nativeOnlyConfigsWhoseNativeAdsFailShowNothing() throws Exception {
        AppActivity game = startWith("{banner:{enabled:false},nativeBanner:{enabled:true,nativeBannerIds:['bad']},"
                + "interstitial:{enabled:false},nativeInterstitial:{enabled:true,nativeInterstitialIds:['bad']}}");
        // Both native pools fail, so neither a banner view nor a started activity is expected.
        Cocos2dxActivity.showFullAd();
        settle();
        assertEquals(0, banner_rl.getChildCount());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void waterfallsStopAtTheEndOfTheirList() throws Exception {
        startWith("{banner:{enabled:true,bannerIds:['bad']},rectangle:{enabled:true,rectangleIds:['bad1','bad2']}}");
        assertEquals(0, banner_rl.getChildCount());
        // Both rectangle ids fail; the view left behind is expected to carry the last id tried and
        // to hold no ad content.
        AdView rectangle = (AdView) ((android.view.ViewGroup) Cocos2dxActivity.exitView.findViewById(R.id.adViewLayout)).getChildAt(0);
        assertEquals("bad2", rectangle.getAdUnitId());
        assertEquals(0, rectangle.getChildCount());
    }

    @Test
    public void interstitialWaterfallLoadsAnAdThatShowFullAdShowsAndItsDismissalLoadsAgain() throws Exception {
        startWith("{interstitial:{enabled:true,interstitialIds:['bad','" + FULL + "']}}");
        Cocos2dxActivity.showFullAd();
        idle();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());

        // Dismissing is expected to start a fresh load, so after settle the next showFullAd shows
        // a different dialog.
        ad.dismiss();
        settle();
        Cocos2dxActivity.showFullAd();
        idle();
        assertNotSame(ad, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withInterstitialsOffShowFullAdOpensAPooledNativeAdAndClosingItLoadsTheNext() throws Exception {
        AppActivity game = startWith("{interstitial:{enabled:false},"
                + "nativeInterstitial:{enabled:true,nativeInterstitialIds:['" + NATIVE + "']}}");
        Cocos2dxActivity.showFullAd();
        idle();
        // peek leaves the started intent queued for nativeAdStarted, and the same intent is reused
        // to build the ad activity.
        Intent intent = shadowOf(game).peekNextStartedActivityForResult().intent;
        assertEquals(NativeAdActivityJava.class.getName(), nativeAdStarted(game));

        // The native ad under test is expected to carry the headline made of "Ad " followed by its
        // unit id.
        NativeAdActivityJava ad = Robolectric.buildActivity(NativeAdActivityJava.class, intent).setup().get();
        assertEquals("Ad " + NATIVE, ((TextView) ad.findViewById(R.id.ad_headline)).getText().toString());
        ad.findViewById(R.id.ad_close).performClick();
        assertTrue(ad.isFinishing());

        // Handing a canceled result back to the game is what is expected to start loading the next
        // pooled native ad.
        shadowOf(game).receiveResult(intent, Activity.RESULT_CANCELED, null);
        settle();
        Cocos2dxActivity.showFullAd();
        idle();
        assertEquals(NativeAdActivityJava.class.getName(), nativeAdStarted(game));
    }

    @Test
    public void aFailureBeforeTheNativeInterstitialSlotPoolsANativeAdInsteadOfTheNextId() throws Exception {
        // Position 1 puts the native slot right after the first id, so that id's failure is
        // expected to yield the native ad activity rather than an interstitial from the second id.
        AppActivity game = startWith("{interstitial:{enabled:true,interstitialIds:['bad','" + FULL + "']},"
                + "nativeInterstitialPosition:1,nativeInterstitial:{enabled:true,nativeInterstitialIds:['" + NATIVE + "']}}");
        Cocos2dxActivity.showFullAd();
        idle();
        assertEquals(NativeAdActivityJava.class.getName(), nativeAdStarted(game));
    }

    @Test
    public void withNoInterstitialSectionShowFullAdShowsNothing() throws Exception {
        startWith("{banner:{enabled:false}}");
        Cocos2dxActivity.showFullAd();
        idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aFailedIdThatIsNotInTheListEndsTheChain() throws Exception {
        startWith("{interstitial:{enabled:true,interstitialIds:['" + FULL + "']}}");
        // Loading a failing id that is not in the configured list is expected to stop there rather
        // than walk the list, so no interstitial becomes available.
        Cocos2dxActivity.requestForAdmobInterstitialAd("bad");
        settle();
        Cocos2dxActivity.showFullAd();
        idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void consentIsGatheredThroughTheConsentSdkBeforeItsListenerHears() {
        AppActivity game = start();
        List<Object> heard = new ArrayList<>();
        GoogleMobileAdsConsentManager.getInstance(game).gatherConsent(game, error -> heard.add(error == null ? "gathered" : error));
        // The listener is not called synchronously; it hears only after the main looper runs the
        // consent callbacks, and a null error is recorded as gathered.
        assertTrue(heard.isEmpty());
        idle();
        assertEquals(List.of("gathered"), heard);
    }

    @Test
    public void anEnabledAppOpenAdIsShown() throws Exception {
        start();
        // The built-in config is expected to request no app-open ad, while the enabled one is
        // shown as a dialog over the resumed game.
        assertNull(ShadowDialog.getLatestDialog());
        startWith("{appOpen:{enabled:true,appOpenId:'" + FULL + "'}}");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void removedAdsStopBannerRequestsAndShowFullAd() throws Exception {
        AppActivity game = start();
        // Stores the removed-ads flag under the preference file and key the game is expected to
        // read, before the ads are set up again from the config.
        game.getSharedPreferences("MyPrefInApp" + game.getPackageName(), 0).edit()
                .putBoolean("isAdRemovedSuccess", true).commit();
        startWith("{banner:{enabled:true,bannerIds:['" + BANNER + "']},interstitial:{enabled:true,interstitialIds:['" + FULL + "']}}");
        assertEquals(0, banner_rl.getChildCount());
        Cocos2dxActivity.showFullAd();
        idle();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
