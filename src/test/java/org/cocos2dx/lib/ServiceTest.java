/*
 * Exercises the non-ad services the game activity offers the engine: the exit dialog and process
 * exit, update prompts, more-apps and store links, image saving and sharing, voice recording, the
 * notification permission request and the click animation. Each test starts AppActivity through
 * GameTest, calls a static entry point, drains the main looper and checks the dialog shown or the
 * intent started; the helpers open the exit dialog, read the back-key flag and consume the next
 * viewed link.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.support.activities.MoreAppsActivity;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.Constants;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;

public class ServiceTest extends GameTest {
    static Dialog openExitDialog() {
        // The dialog is expected only after posted work runs, hence the idle before fetching it.
        Cocos2dxActivity.OpenKeyBackDialog();
        AdsTest.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    static boolean keyBackCallToActivity(AppActivity game) {
        // Reads the flag with true as its default, so a flag that was never written counts as set.
        return game.getSharedPreferences(Cocos2dxHelper.PREFS_NAME, 0).getBoolean("KeyBackCallToActivity", true);
    }

    /**
     * Consumes the next started activity and checks that it views a link before returning its
     * data.
     */
    static String viewed(AppActivity game) {
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void exitDialogShowsTheRectangleAndYesHandsTheBackKeyToTheGame() throws Exception {
        AppActivity game = startWith("{banner:{enabled:true,bannerIds:['" + AdsTest.BANNER + "']},"
                + "rectangle:{enabled:true,rectangleIds:['bad','" + AdsTest.RECTANGLE + "']}}");
        // Sets the flag first, so the later false reading shows that Yes cleared it.
        game.getSharedPreferences(Cocos2dxHelper.PREFS_NAME, 0).edit().putBoolean("KeyBackCallToActivity", true).commit();
        Dialog dialog = openExitDialog();
        // The first rectangle id fails, so the exit dialog is expected to hold the second, with
        // its ad inside, while the banner is hidden.
        AdView rectangle = (AdView) ((LinearLayout) dialog.findViewById(R.id.adViewLayout)).getChildAt(0);
        assertEquals(AdsTest.RECTANGLE, rectangle.getAdUnitId());
        assertEquals(1, rectangle.getChildCount());
        assertEquals(View.INVISIBLE, Cocos2dxActivity.banner_rl.getVisibility());
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dialog.findViewById(R.id.exitLayout).getLayoutParams();
        int width = game.getResources().getDisplayMetrics().widthPixels;
        // On a phone the dialog is expected to be the screen width less a twelfth: a 1080-pixel
        // screen gives 1080 - 90 = 990.
        assertEquals(width - width / 12, params.width);

        dialog.findViewById(R.id.ivYes).performClick();
        AdsTest.idle();
        assertFalse(dialog.isShowing());
        // Yes is expected to send the renderer a key event logged with code 4, Android's back key
        // code, and to show the banner again.
        assertTrue(ShadowLog.getLogsForTag("Cocos2dxRenderer").get(0).msg.endsWith(": 4"));
        assertFalse(keyBackCallToActivity(game));
        assertEquals(View.VISIBLE, Cocos2dxActivity.banner_rl.getVisibility());
    }

    @Test
    @Config(qualifiers = "sw600dp-port")
    public void onATabletNoClosesTheExitDialog() {
        AppActivity game = start();
        Dialog dialog = openExitDialog();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dialog.findViewById(R.id.exitLayout).getLayoutParams();
        int width = game.getResources().getDisplayMetrics().widthPixels;
        // On a 600dp tablet the width is expected to be the screen less a third: 1200 pixels give
        // 1200 - 400 = 800.
        assertEquals(width - width / 3, params.width);

        dialog.findViewById(R.id.ivNo).performClick();
        assertFalse(dialog.isShowing());
        // No is expected to close the dialog without sending a key to the renderer, yet still
        // clear the back-key flag.
        assertTrue(ShadowLog.getLogsForTag("Cocos2dxRenderer").isEmpty());
        assertFalse(keyBackCallToActivity(game));
    }

    @Test
    public void showExitDialogFinishesAndEndsTheProcess() {
        AppActivity game = start();
        SecurityManager previous = System.getSecurityManager();
        // System.exit asks the security manager for an exitVM permission, so throwing there turns
        // the process exit into a catchable exception; the previous manager is restored in
        // finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
                if (permission.getName().startsWith("exitVM")) {
                    throw new SecurityException("exit");
                }
            }
        });
        try {
            Cocos2dxActivity.showExitDialog();
            fail("the process did not exit");
        } catch (SecurityException expected) {
            // The activity is expected to be finishing by the time the exit is attempted.
            assertTrue(game.isFinishing());
        } finally {
            System.setSecurityManager(previous);
        }
    }

    @Test
    public void aNewerVersionShowsTheUpdateDialogWhoseButtonOpensTheStorePage() throws Exception {
        // A config versionCode above the installed one is expected to prompt, and without forcing
        // the negative button stays visible.
        AppActivity game = startWith("{appVersion:{versionCode:2,shouldForceUpdate:false}}");
        game.checkForAppUpdate();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility() == View.VISIBLE);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AdsTest.idle();
        assertEquals("https://play.google.com/store/apps/details?id=com.mathmania.android", viewed(game));
    }

    @Test
    public void aForcedUpdateCannotBeDeclinedAndShowsAgainOnResume() throws Exception {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        // Built with a controller rather than start, so the test can pause and resume it later.
        controller.get().loadPromotion(com.support.utils.ConfigModel.fromJson("{appVersion:{versionCode:2,shouldForceUpdate:true}}"));
        controller.get().checkForAppUpdate();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility() != View.VISIBLE);
        assertFalse(shadowOf(dialog).isCancelable());

        // After a dismissal, a resume is expected to show a new forced-update dialog.
        dialog.dismiss();
        controller.pause().resume();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(dialog != ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void moreAppsListsTheConfigsAppsOrOpensTheDeveloperPage() throws Exception {
        AppActivity game = start();
        // With the built-in config, the more-apps call is expected to start MoreAppsActivity,
        // which the test builds from the captured intent.
        Cocos2dxActivity.moreApps();
        AdsTest.idle();
        Intent intent = shadowOf(game).getNextStartedActivity();
        MoreAppsActivity moreApps = Robolectric.buildActivity(MoreAppsActivity.class, intent).setup().get();
        ListView list = moreApps.findViewById(R.id.moreAppsList);
        // The ListView makes no rows under Robolectric until populateItems lays them out.
        shadowOf(list).populateItems();
        assertEquals("Animal Memory Match", ((TextView) list.getChildAt(0).findViewById(R.id.appName)).getText().toString());
        shadowOf(list).performItemClick(0);
        assertEquals("https://play.google.com/store/apps/details?id=com.animalmemorymatch.android",
                shadowOf(moreApps).getNextStartedActivity().getDataString());

        // An empty config lists no apps, and openMoreApps is then expected to view the developer
        // page instead.
        startWith("{}");
        Cocos2dxActivity.openMoreApps();
        AdsTest.idle();
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Studio", viewed((AppActivity) Cocos2dxActivity.me));
    }

    @Test
    public void rateusAndGotoPartOpenStorePages() {
        AppActivity game = start();
        Cocos2dxActivity.rateus();
        AdsTest.idle();
        assertEquals("https://play.google.com/store/apps/details?id=com.mathmania.android", viewed(game));
        Cocos2dxActivity.GotoPart();
        AdsTest.idle();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.app", viewed(game));
    }

    @Test
    public void theSavedImageIsCopiedToPicturesAndShared() throws Exception {
        AppActivity game = start();
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        Cocos2dxActivity.SaveImageToAlbum();
        Cocos2dxActivity.ShowShareDailog();
        AdsTest.idle();
        // Before any image file exists, saving copies nothing and sharing starts nothing.
        assertEquals(0, pictures.list((dir, name) -> name.endsWith("Image_Save.png")).length);
        assertNull(shadowOf(game).getNextStartedActivity());

        // The content matters only for the byte-for-byte comparison after the copy.
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Files.write(new File(game.getFilesDir(), "Image_Save.png").toPath(), image);
        Cocos2dxActivity.SaveImageToAlbum();
        AdsTest.idle();
        // Saved copies are expected to gain a numeric prefix before the original name.
        File[] saved = pictures.listFiles((dir, name) -> name.matches("\\d+Image_Save\\.png"));
        assertArrayEquals(image, Files.readAllBytes(saved[0].toPath()));

        Cocos2dxActivity.ShowShareDailog();
        AdsTest.idle();
        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share is expected to wrap a send intent in a chooser, with the image as a content
        // URI.
        Uri shared = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.mathmania.android/files/Image_Save.png", shared.toString());
    }

    @Test
    public void aRecordingIsPlayedUntilItEnds() throws Exception {
        AppActivity game = start();
        Cocos2dxActivity.startRecording();
        Cocos2dxActivity.stopRecording();
        // The recorder is held in a private static field, read by reflection to check its state.
        Field field = Cocos2dxActivity.class.getDeclaredField("audioRecorder");
        field.setAccessible(true);
        utils.AudioRecorder recorder = (utils.AudioRecorder) field.get(null);
        assertFalse(recorder.isRecording());

        String recording = new File(game.getCacheDir(), "voice_record.3gp").getAbsolutePath();
        // Gives the recording path a duration of one second and no preparation delay, so the
        // shadow player completes on its own once two seconds pass.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recording), new ShadowMediaPlayer.MediaInfo(1000, 0));
        Cocos2dxActivity.startPlaying();
        assertTrue(recorder.isPlaying());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(recorder.isPlaying());
    }

    @Test
    public void theNotificationPermissionIsAskedOneAndAHalfSecondsAfterTheStart() {
        AppActivity game = start();
        assertNull(shadowOf(game).getLastRequestedPermission());
        // The request is expected only after 1.5 seconds of main-looper time.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("android.permission.POST_NOTIFICATIONS", shadowOf(game).getLastRequestedPermission().requestedPermissions[0]);

        // Once the permission is granted, a newly started activity is expected not to ask again.
        shadowOf(game.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        AppActivity granted = start();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(shadowOf(granted).getLastRequestedPermission());
    }

    @Test
    public void clickAnimationShrinksTheViewToEightyPercentIn200Ms() {
        View view = new View(start());
        Constants.INSTANCE.clickAnimation(view);
        Animation animation = view.getAnimation();
        assertEquals(200, animation.getDuration());
        // initialize and an explicit start time let getTransformation compute the state at 200 ms
        // without any running animation loop.
        animation.initialize(100, 100, 100, 100);
        Transformation end = new Transformation();
        animation.setStartTime(0);
        animation.getTransformation(200, end);
        float[] values = new float[9];
        end.getMatrix().getValues(values);
        // At the end the X scale is expected to be 0.8, within a thousandth.
        assertEquals(0.8f, values[android.graphics.Matrix.MSCALE_X], 1e-3);
    }
}
