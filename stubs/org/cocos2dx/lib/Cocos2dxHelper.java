/*
 * Stand-in for the engine's helper: keeps the activity's visibility, the engine's preferences and
 * the activity result listeners.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;

import java.util.LinkedHashSet;
import java.util.Set;

public class Cocos2dxHelper {
    static final String PREFS_NAME = "Cocos2dxPrefsFile";
    private static final Set<PreferenceManager.OnActivityResultListener> onActivityResultListeners = new LinkedHashSet<>();
    private static Activity sActivity;
    static boolean sActivityVisible;

    public interface Cocos2dxHelperListener {
        void showDialog(String pTitle, String pMessage);

        void runOnGLThread(Runnable pRunnable);
    }

    /**
     * Only keeps the activity; the engine's init also sets up the native side and the asset
     * manager, which this stub skips.
     */
    public static void init(Activity activity) {
        sActivity = activity;
    }

    public static void onResume() {
        sActivityVisible = true;
    }

    public static void onPause() {
        sActivityVisible = false;
    }

    public static void setBoolForKey(String key, boolean value) {
        sActivity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static Set<PreferenceManager.OnActivityResultListener> getOnActivityResultListeners() {
        return onActivityResultListeners;
    }
}
