/*
 * Base for the Robolectric tests: it resets the game activity's static fields before each test,
 * starts AppActivity with a full setup, and can reload the ads from a given config on a running
 * activity. settle repeats short sleeps and main-looper drains, so that results delivered from
 * another thread are run before assertions.
 */
package org.cocos2dx.lib;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.ads.AdView;
import com.support.utils.ConfigModel;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** Starts the launcher as the app does, each test in a fresh process's state. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    @Before
    public void freshProcess() throws Exception {
        // The activity's static state outlives a test in Robolectric's sandbox, not a real process.
        for (Field field : Cocos2dxActivity.class.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            // Only non-final object references are nulled, because null cannot be stored in a
            // primitive field and final fields keep their values.
            if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && !field.getType().isPrimitive()) {
                field.setAccessible(true);
                field.set(null, null);
            }
        }
    }

    /** Starts the game, then sets up its ads anew from the given config, as a start with it would. */
    static AppActivity startWith(String configJson) throws Exception {
        AppActivity activity = start();
        // Nulls the interstitial, banner view and exit view, and empties the banner container, so
        // that loadPromotion is expected to build them again instead of reusing those from the
        // first start.
        for (String name : new String[] {"mInterstitial", "bannerAdView", "exitView"}) {
            Field field = Cocos2dxActivity.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        Cocos2dxActivity.banner_rl.removeAllViews();
        activity.loadPromotion(ConfigModel.fromJson(configJson));
        settle();
        return activity;
    }

    static AppActivity start() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        settle();
        return activity;
    }

    /** Lets the ads SDK's worker thread and the callbacks it posts to the main looper run. */
    static void settle() {
        // Twenty rounds of 10 ms give other threads about 200 ms in all to post their callbacks;
        // an interrupt fails the test.
        for (int i = 0; i < 20; i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static String bannerId() {
        return ((AdView) Cocos2dxActivity.banner_rl.getChildAt(0)).getAdUnitId();
    }
}
