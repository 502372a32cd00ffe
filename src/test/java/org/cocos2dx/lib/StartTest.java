/*
 * Resolves the app's own launcher activity, starts it under Robolectric, then checks three things:
 * the GL view sits in the static frame layout, the static banner layout hangs directly off the
 * window's content view, and the banner id equals the admob_banner_id resource.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.mathmania.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the manifest's launcher activity: the README's start command runs this test. */
public class StartTest extends GameTest {
    @Test
    public void launcherStartsTheGameWithTheBuiltInConfig() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) throws if the package declares no launcher activity, which fails the test before
        // anything starts.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        Class<? extends Activity> launcherClass = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);

        // setup() runs create, start and resume, then makes the activity visible; the cast fails
        // unless the launcher extends Cocos2dxActivity.
        Cocos2dxActivity activity = (Cocos2dxActivity) Robolectric.buildActivity(launcherClass, main).setup().get();
        settle();

        assertSame(Cocos2dxActivity.mFrameLayout, activity.getGLSurfaceView().getParent());
        assertSame(activity.getWindow().getDecorView().findViewById(android.R.id.content), Cocos2dxActivity.banner_rl.getParent());
        assertEquals(activity.getString(R.string.admob_banner_id), bannerId());
        System.out.println("Started " + launcherClass.getName() + ": game view " + activity.getGLSurfaceView()
                + ", banner " + bannerId());
    }
}
