/*
 * Checks how the game activity passes lifecycle and utility calls to the engine: focus and pause
 * state, audio focus, the static context, dialogs, GL-thread tasks, keep-screen-on, activity
 * results and immersive mode. Each test builds or starts AppActivity through Robolectric, and
 * GameTest clears the static state between tests.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.view.View;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class EngineTest extends GameTest {
    @Test
    public void pauseAndResumeReachTheEngineOnlyWithFocus() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        Cocos2dxGLSurfaceView view = controller.get().getGLSurfaceView();
        // After setup the activity is resumed but has no window focus, and the engine is expected
        // to treat it as not visible until focus arrives.
        assertFalse(Cocos2dxHelper.sActivityVisible);

        controller.windowFocusChanged(true);
        assertTrue(Cocos2dxHelper.sActivityVisible);
        assertFalse(view.mPaused);

        // Pausing is expected to pause the GL view and mark the activity invisible; resuming while
        // focus is still held undoes both.
        controller.pause();
        assertFalse(Cocos2dxHelper.sActivityVisible);
        assertTrue(view.mPaused);
        controller.resume();
        assertTrue(Cocos2dxHelper.sActivityVisible);
        assertFalse(view.mPaused);
    }

    @Test
    public void withAudioFocusGainOnResumeRequestsMusicFocusAndPauseAbandonsIt() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AudioManager audio = (AudioManager) controller.get().getSystemService(Context.AUDIO_SERVICE);
        // Audio focus gain is turned on while paused, so the following resume is the first chance
        // to request it, and no request exists yet.
        controller.pause();
        controller.get().setEnableAudioFocusGain(true);
        assertEquals(null, shadowOf(audio).getLastAudioFocusRequest());

        controller.resume();
        assertEquals(AudioManager.STREAM_MUSIC, shadowOf(audio).getLastAudioFocusRequest().streamType);
        assertEquals(AudioManager.AUDIOFOCUS_GAIN, shadowOf(audio).getLastAudioFocusRequest().durationHint);
        controller.pause();
        // Pausing is expected to abandon focus with the same listener the resume used to request
        // it.
        assertSame(shadowOf(audio).getLastAudioFocusRequest().listener, shadowOf(audio).getLastAbandonedAudioFocusListener());
    }

    @Test
    public void engineCallsReachTheActivity() {
        AppActivity activity = start();
        assertSame(activity, Cocos2dxActivity.getContext());
        // The window background is expected to be the splash drawable.
        assertEquals(R.drawable.splash, shadowOf(activity.getWindow().getDecorView().getBackground()).getCreatedFromResId());
        activity.showDialog("Title", "Message");
        AdsTest.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Title", shadowOf(dialog).getTitle().toString());
        assertEquals("Message", shadowOf(dialog).getMessage().toString());

        List<String> ran = new ArrayList<>();
        activity.runOnGLThread(() -> ran.add("task"));
        // Under the test setup the task is expected to run before runOnGLThread returns.
        assertEquals(List.of("task"), ran);

        activity.setKeepScreenOn(true);
        assertTrue(activity.getGLSurfaceView().getKeepScreenOn());

        PreferenceManager.OnActivityResultListener listener = (requestCode, resultCode, data) -> ran.add("result " + requestCode);
        Cocos2dxHelper.getOnActivityResultListeners().add(listener);
        // Registered listeners are expected to hear each activity result; ran already holds the GL
        // task, so the result lands at index 1.
        activity.onActivityResult(7, 0, new Intent());
        Cocos2dxHelper.getOnActivityResultListeners().remove(listener);
        assertEquals("result 7", ran.get(1));

        // Immersive sticky mode is expected after start; once virtual buttons are enabled,
        // hideVirtualButton is expected to leave the cleared flags alone.
        assertNotEquals(0, activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        activity.getWindow().getDecorView().setSystemUiVisibility(0);
        activity.setEnableVirtualButton(true);
        activity.hideVirtualButton();
        assertEquals(0, activity.getWindow().getDecorView().getSystemUiVisibility());
    }
}
