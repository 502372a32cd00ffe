/*
 * Starts the game activity and, unless the superclass has already begun finishing it, loads ads
 * and promotion from the built-in config, then checks for an app update; it also reports bottom
 * gravity to the superclass.
 */
package org.cocos2dx.cpp;

import android.os.Bundle;
import android.view.Gravity;

import com.support.utils.ConfigModel;

import org.cocos2dx.lib.Cocos2dxActivity;

/** The launcher: the game's activity with the built-in config. */
public class AppActivity extends Cocos2dxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        loadPromotion(ConfigModel.fromJson(Constants.INSTANCE.defaultConfig(this)));
        checkForAppUpdate();
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }
}
