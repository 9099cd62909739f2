// Stand-in for Google Mobile Ads rewarded ads (ads come from Google's servers): a load succeeds
// at once and show() plays as an ad watched to its end.
package com.google.android.gms.ads.rewarded

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest

class RewardItem(val type: String, val amount: Int)

open class RewardedAdLoadCallback {
    open fun onRewardedAdLoaded() {}
}

abstract class RewardedAdCallback {
    open fun onRewardedAdClosed() {}
    abstract fun onUserEarnedReward(reward: RewardItem)
}

/**
 * show() only acts when loaded; it uses the ad up, then calls onUserEarnedReward with
 * RewardItem("reward", 1) and onRewardedAdClosed() at once.
 */
class RewardedAd(context: Context, val adUnitId: String) {
    var isLoaded = false
        private set

    fun loadAd(adRequest: AdRequest, callback: RewardedAdLoadCallback) {
        isLoaded = true
        // Fires inside loadAd; Google's calls back later.
        callback.onRewardedAdLoaded()
    }

    fun show(activity: Activity, callback: RewardedAdCallback) {
        if (!isLoaded) return
        isLoaded = false
        callback.onUserEarnedReward(RewardItem("reward", 1))
        callback.onRewardedAdClosed()
    }
}
