/*
 * Checks, loads and shows rewarded ads, with or without a reward callback.
 */
package com.zenretra.guesstheword.presentation

interface RewardedAdController {
    fun isRewardedAdLoaded(): Boolean
    fun loadRewardedAd()
    fun showRewardedAd()
    fun showRewardedAd(action: () -> Unit)
}
