// Stand-in for Google Mobile Ads (ads come from Google's servers): a load succeeds at once and
// show() plays as an ad watched to its end.
package com.google.android.gms.ads

import android.content.Context
import android.util.Log

open class AdListener {
    open fun onAdClosed() {}
}

/**
 * show() only acts when loaded; it uses the ad up and calls adListener.onAdClosed() at once.
 */
class InterstitialAd(context: Context) {
    var adUnitId: String? = null
    var adListener: AdListener? = null
    var isLoaded = false
        private set

    /**
     * Ignores adRequest and never checks adUnitId, whereas Google's throws.
     */
    fun loadAd(adRequest: AdRequest) {
        isLoaded = true
    }

    fun show() {
        if (!isLoaded) return
        isLoaded = false
        Log.i("InterstitialAd", "shown $adUnitId")
        adListener?.onAdClosed()
    }
}
