/*
 * Holds shared constant names and two helpers: a short press animation for any view, and a
 * built-in JSON configuration string. The JSON is built on each call from the given Context,
 * filling in ad unit ids, the app name and the package name from app resources.
 */
package org.cocos2dx.cpp

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import com.mathmania.android.R

object Constants {
    const val COLLECTION_NAME = "AppData"
    const val KEY_CONFIG_MODEL = "configModel"

    fun clickAnimation(view: View) {
        // Scales the view from full size down to 80% on both axes, pivoting at 0.5 of its own
        // width and height, so it shrinks toward its center.
        val scaleAnimation: Animation = ScaleAnimation(
            1f, 0.8f,
            1f, 0.8f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        //Setting the Animation Parameters
        scaleAnimation.fillAfter = false
        // Because fillAfter is false, the view snaps back to full size when the 200 ms run ends
        // instead of staying at 80%.
        scaleAnimation.duration = 200
        view.startAnimation(scaleAnimation)
    }

    // Built-in JSON config used when no remote config is available
    fun defaultConfig(context: Context): String {
        // trimIndent removes the shared leading indentation. The backslash-slash pairs stay
        // literal in this raw string, and they are valid JSON escapes that parse back to plain
        // slashes.
        return """
        {
          "appOpen": {
            "appOpenId": "${context.getString(R.string.admob_app_open_id)}",
            "enabled": false
          },
          "appVersion": {
            "shouldForceUpdate": true,
            "versionCode": 1,
            "versionName": "1.0.0"
          },
          "banner": {
            "bannerIds": [
              "${context.getString(R.string.admob_banner_id)}"
            ],
            "enabled": true
          },
          "interstitial": {
            "enabled": true,
            "interstitialIds": [
              "${context.getString(R.string.admob_interstitial_id)}"
            ],
            "onLevelItemClick": true,
            "onLoadLevel": false,
            "onResumeLevel": false
          },
          "moreApps": {
            "apps": [
              {
                "appName": "Animal Memory Match",
                "iconUrl": "https:\/\/play-lh.googleusercontent.com\/-tcTImnZX7ueeJPNh7aCUNi_Ik34fumyTY9OymDE73CCtzZGtM3koWokoFCV5lz5hY4=s180",
                "packageName": "com.animalmemorymatch.android"
              }
            ],
            "enabled": true
          },
          "name": "${context.getString(R.string.app_name)}",
          "packageName": "${context.packageName}",
          "privacyPolicy": {
            "policyUrl": "http:\/\/studio.example\/privacy-policy.html",
            "policyVersion": 1
          },
          "rectangle": {
            "enabled": true,
            "onAppExit": true,
            "onDrawingExit": true,
            "rectangleIds": [
              "${context.getString(R.string.admob_rectangle_id)}"
            ]
          }
        }
    """.trimIndent()
    }
}
