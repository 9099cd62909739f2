/*
 * Hosts navigation, the bottom banner ad and a rewarded ad, and implements the billing, media and
 * rewarded-ad controller interfaces. Settings and the shared rewarded view model are resolved
 * lazily from Koin. onCreate logs a notification click and shows or hides the banner. onStart
 * fetches the nav controller and loads a fresh rewarded ad. Both showRewardedAd variants start a
 * new load after the ad closes or when no ad was ready.
 */
package com.zenretra.guesstheword.presentation

import android.media.MediaPlayer
import android.os.Bundle
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.findNavController
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdCallback
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.material.snackbar.Snackbar
import com.zenretra.guesstheword.R
import com.zenretra.guesstheword.base.extensions.hide
import com.zenretra.guesstheword.data.settings.SettingsPreferences
import com.zenretra.guesstheword.presentation.analytics.Analytics
import com.zenretra.guesstheword.presentation.analytics.ClickDay1Notification
import com.zenretra.guesstheword.presentation.shared.RewardedSharedViewModel
import org.koin.android.ext.android.getKoin

class MainActivity : AppCompatActivity(), RewardedAdController, MediaController, BillingController {

    /**
     * NONE skips locking, so this lazy value is only correct when read from a single thread such
     * as the main thread.
     */
    private val preferences: SettingsPreferences by lazy(LazyThreadSafetyMode.NONE) { getKoin().get<SettingsPreferences>() }

    private var navController: NavController? = null
    /**
     * Replaced on every loadRewardedAd call and null until onStart first loads one.
     */
    private var rewardedAd: RewardedAd? = null
    /**
     * Keeps only the player from the latest playSound call.
     */
    private var mediaPlayer: MediaPlayer? = null
    private val rewardedSharedViewModel: RewardedSharedViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().get()
    }

    private fun checkIntent() {
        // The event is sent when the launching intent has this key, whatever its value; no extras
        // means no event.
        intent.extras?.let {
            if (it.containsKey(LOG_CLICK_DAY_1_NOTIFICATION))
                Analytics.sendEvent(ClickDay1Notification())
        }

    }


    private fun setupAdView() {
        // With ads turned off, the banner is hidden and no ad request is made.
        if (preferences.needShowAds) {
            val adRequest = AdRequest.Builder().build()
            findViewById<AdView>(R.id.adView).loadAd(adRequest)
        } else findViewById<AdView>(R.id.adView).hide()
    }

    override fun hideBottomBanner() {
        findViewById<AdView>(R.id.adView).hide()
    }

    private fun showError(message: String) {
        Snackbar.make(findViewById<LinearLayout>(R.id.vgContainer), message, Snackbar.LENGTH_SHORT).show()
    }

    override fun isRewardedAdLoaded(): Boolean {
        // A missing ad counts as not loaded.
        return rewardedAd?.isLoaded ?: false

    }

    override fun loadRewardedAd() {
        // A new ad object is built on each call, so any earlier ad, even a loaded one, is dropped.
        rewardedAd = RewardedAd(
            this,
            getString(R.string.ad_unit_id_rewarded_ad)
        )
        // Load results are not handled
        val adLoadCallback = object : RewardedAdLoadCallback() {
        }
        rewardedAd?.loadAd(AdRequest.Builder().build(), adLoadCallback)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        checkIntent()
        setupAdView()
    }

    /**
     * Releases the most recent player, which may still be playing; the others released themselves
     * when their sound ended.
     */
    override fun onDestroy() {
        super.onDestroy()
        mediaPlayer?.release()
    }

    override fun onStart() {
        super.onStart()
        navController = findNavController(R.id.nav_host_fragment)
        // Runs on every start, so each return to the foreground replaces the current ad with a new
        // load.
        loadRewardedAd()

    }

    /**
     * Each call makes a new player, which releases itself once its sound has played.
     */
    override fun playSound(rawRes: Int) {
        // MediaPlayer.create returns null when the resource can't be prepared; the safe calls
        // below then do nothing.
        mediaPlayer = MediaPlayer.create(this, rawRes)
        mediaPlayer?.setOnCompletionListener { it.release() }
        mediaPlayer?.setVolume(0.7f, 0.7f)
        mediaPlayer?.start()
    }


    /**
     * action runs only when the user earns the reward, so closing the ad early skips it; any close
     * starts the next load.
     */
    override fun showRewardedAd(action: () -> Unit) {
        if (rewardedAd?.isLoaded == true) {
            val adCallback = object : RewardedAdCallback() {
                override fun onRewardedAdClosed() {
                    super.onRewardedAdClosed()
                    loadRewardedAd()
                }

                override fun onUserEarnedReward(reward: RewardItem) {
                    action()
                }
            }
            rewardedAd?.show(this, adCallback)
        } else {
            // Starts a load so a later attempt can succeed, then tells the user this one failed.
            loadRewardedAd()
            showError(getString(R.string.error_rewarded_ad_not_loaded))
        }
    }

    /**
     * Uses the same flow as the other overload, but reports the reward by calling
     * setEarnedReward(true) on the shared view model.
     */
    override fun showRewardedAd() {
        if (rewardedAd?.isLoaded == true) {
            val adCallback = object : RewardedAdCallback() {
                override fun onRewardedAdClosed() {
                    super.onRewardedAdClosed()
                    loadRewardedAd()

                }

                override fun onUserEarnedReward(reward: RewardItem) {
                   rewardedSharedViewModel.setEarnedReward(true)
                }
            }
            rewardedAd?.show(this, adCallback)
        } else {
            loadRewardedAd()
            showError(getString(R.string.error_rewarded_ad_not_loaded))
        }
    }


    companion object {
        /**
         * The intent extra key that checkIntent looks for.
         */
        const val LOG_CLICK_DAY_1_NOTIFICATION = "logClickDay1Notification"
    }
}
