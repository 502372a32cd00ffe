/*
 * Describes the config JSON as nested data classes that Gson fills in and writes back out. Each ad
 * section pairs an enabled flag with its unit ids, while MoreApps holds the apps the more-apps
 * screen lists.
 */
package com.support.utils

import com.google.gson.Gson

/**
 * The app's ads and promotion config, as Constants.defaultConfig writes it. A section or field
 * absent from the JSON keeps its default: null, false or 0.
 */
data class ConfigModel(
    val appOpen: AppOpen? = null,
    val appVersion: AppVersion? = null,
    val banner: Banner? = null,
    val interstitial: Interstitial? = null,
    val moreApps: MoreApps? = null,
    val rectangle: Rectangle? = null,
    val nativeBanner: NativeBanner? = null,
    val nativeInterstitial: NativeInterstitial? = null,
    val nativeBannerPosition: Int = 0,
    val nativeInterstitialPosition: Int = 0
) {
    /**
     * Builds a new Gson on each call; Gson leaves null fields out of the output by default.
     */
    fun toJsonForJava(): String = Gson().toJson(this)

    companion object {
        @JvmStatic
        fun fromJson(json: String): ConfigModel = Gson().fromJson(json, ConfigModel::class.java)
    }
}

data class AppOpen(val appOpenId: String? = null, val enabled: Boolean = false)

data class AppVersion(val shouldForceUpdate: Boolean = false, val versionCode: Int = 0)

data class Banner(val bannerIds: List<String>? = null, val enabled: Boolean = false)

data class Interstitial(val interstitialIds: List<String>? = null, val enabled: Boolean = false)

data class Rectangle(val rectangleIds: List<String>? = null, val enabled: Boolean = false)

data class MoreApps(val apps: List<App>? = null)

data class App(val appName: String? = null, val iconUrl: String? = null, val packageName: String? = null)

data class NativeBanner(val nativeBannerIds: List<String>? = null, val enabled: Boolean = false)

data class NativeInterstitial(val nativeInterstitialIds: List<String>? = null, val enabled: Boolean = false)
