/*
 * Requests one app-open ad with the config's id and, as soon as it loads, shows it over the
 * activity that BaseApplication reports as resumed; a failed load is only logged.
 */
package com.support.utils

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.support.BaseApplication
import com.support.commons.AppLog

/** Loads the config's app-open ad, when it is enabled, and shows it over the activity in front. */
class AppOpenManager(private val application: BaseApplication, private val configModel: ConfigModel) {
    fun fetchAd() {
        val appOpen = configModel.appOpen
        // A missing section or an enabled flag of false requests nothing.
        if (appOpen == null || !appOpen.enabled) return
        AppOpenAd.load(application, appOpen.appOpenId, AdRequest.Builder().build(),
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    // If no activity is resumed when the load finishes, the ad is dropped without
                    // being shown.
                    application.currentActivity?.let { ad.show(it) }
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    AppLog.e(TAG, "App open ad failed to load: ${loadAdError.message}")
                }
            })
    }

    companion object {
        private const val TAG = "AppOpenManager"
    }
}
