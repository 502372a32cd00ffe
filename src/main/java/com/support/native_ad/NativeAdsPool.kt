/*
 * Fills a first-in first-out queue of native ads for callers that check hasAd before pop. Loading
 * walks the id list as a waterfall: a success adds the ad, notifies the listener and asks the same
 * id for the next ad, while a failure moves on to the next id with the count unchanged. Running
 * past the last id reports one failure and stops.
 */
package com.support.native_ad

import android.app.Activity
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd

/**
 * Loads native ads into a pool, oldest first out. Each ad is asked of the ids in turn, going on to
 * the next id when one fails.
 */
class NativeAdsPool(
    private val activity: Activity,
    private val adUnitIds: List<String>,
    private val listener: OnPoolRefreshedListener
) {
    interface OnPoolRefreshedListener {
        fun onPoolRefreshed()

        fun onAdFailedToLoad()
    }

    private val pool = ArrayDeque<NativeAd>()

    fun hasAd(): Boolean = pool.isNotEmpty()

    /**
     * Throws NoSuchElementException on an empty pool, so callers need hasAd first.
     */
    fun pop(): NativeAd = pool.removeFirst()

    /** Loads count ads one after another; when every id has failed, the listener hears of it. */
    fun loadNativeAd(count: Int) {
        load(0, count)
    }

    /**
     * Example with ids [a, b] and a count of 2: a fails, b loads one ad, b loads a second, and
     * remaining reaches 0. A count of zero or less loads nothing.
     */
    private fun load(index: Int, remaining: Int) {
        if (remaining <= 0) return
        if (index >= adUnitIds.size) {
            listener.onAdFailedToLoad()
            return
        }
        AdLoader.Builder(activity, adUnitIds[index])
            .forNativeAd { ad ->
                pool.addLast(ad)
                listener.onPoolRefreshed()
                load(index, remaining - 1)
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    load(index + 1, remaining)
                }
            })
            .build()
            .loadAd(AdRequest.Builder().build())
    }
}
