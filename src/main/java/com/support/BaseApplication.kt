/*
 * Holds process-wide state that the other classes read: a static instance set in onCreate, the
 * native ad that NativeAdActivityJava takes from its application, and the activity now resumed,
 * over which AppOpenManager shows its ad. Lifecycle callbacks keep the resumed activity current,
 * so it is null between one activity's pause and the next one's resume.
 */
package com.support

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.google.android.gms.ads.nativead.NativeAd

/**
 * The application. It hands a native ad from the game's activity to NativeAdActivityJava and keeps
 * the resumed activity, over which an app-open ad is shown.
 */
open class BaseApplication : Application() {
    @JvmField
    var nativeAd: NativeAd? = null

    var currentActivity: Activity? = null
        private set

    override fun onCreate() {
        super.onCreate()
        appInstance = this
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                currentActivity = activity
            }

            override fun onActivityPaused(activity: Activity) {
                // The identity check keeps a pause of some other activity from clearing the one
                // that is now resumed.
                if (currentActivity === activity) currentActivity = null
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    fun openUrl(activity: Activity, url: String) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    companion object {
        /**
         * Set once in onCreate; reading it earlier throws, as any uninitialized lateinit property
         * does.
         */
        @JvmStatic
        lateinit var appInstance: BaseApplication
            private set
    }
}
