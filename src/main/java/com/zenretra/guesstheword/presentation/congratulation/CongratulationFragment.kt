/*
 * Runs the screen shown after a word is solved. It animates the congratulation views, spells the
 * word as letter blocks, and shows the level and total coins from CongratulationViewModel. On
 * levels divisible by five it offers a multiply button backed by the activity's rewarded ad and
 * preloads an interstitial. The continue button and back press both go through handleAchievements,
 * which may show the interstitial first and then either opens the no-more-words screen or saves
 * the next level and the coins and pops back. A reward event from RewardedSharedViewModel only
 * changes earnedCoins, which takes effect when those coins are saved.
 */
package com.zenretra.guesstheword.presentation.congratulation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.navigation.NavDirections
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.material.button.MaterialButton
import com.zenretra.guesstheword.R
import com.zenretra.guesstheword.base.BaseFragment
import com.zenretra.guesstheword.base.event.EventObserver
import com.zenretra.guesstheword.base.extensions.hide
import com.zenretra.guesstheword.base.extensions.invisible
import com.zenretra.guesstheword.base.extensions.show
import com.zenretra.guesstheword.domain.Coins
import com.zenretra.guesstheword.presentation.MediaController
import com.zenretra.guesstheword.presentation.RewardedAdController
import com.zenretra.guesstheword.presentation.shared.AchievementsSharedViewModel
import com.zenretra.guesstheword.presentation.shared.RewardedSharedViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class CongratulationFragment : BaseFragment() {
    private val args: CongratulationFragmentArgs by navArgs()
    /**
     * Both controllers are the hosting activity cast to the interface, and are null if it does not
     * implement it; every use goes through a safe call, so sound and rewarded ads are then
     * skipped.
     */
    private var rewardedAdController: RewardedAdController? = null
    private var mediaController: MediaController? = null

    private val viewModel: CongratulationViewModel by viewModel()
    private val achievementsSharedViewModel: AchievementsSharedViewModel by sharedViewModel()
    private val rewardedSharedViewModel: RewardedSharedViewModel by inject()
    private val decelerateInterpolator = DecelerateInterpolator()

    /**
     * Saved only on the continue path; processX3Reward replaces it with the x3 amount.
     */
    private var earnedCoins = Coins.EARNED_COINS_DEFAULT
    private var isNeedToShowX3Button = false
    /**
     * Assigned in setupInterstitialAd during onViewCreated, before any click or back handler can
     * read it.
     */
    private lateinit var interstitialAd: InterstitialAd
    /**
     * Cleared once the player taps multiply, so the interstitial is not shown on top of a
     * rewarded-ad request.
     */
    private var isNeedToShowInterstitialAd = true

    companion object {
        /**
         * Durations in milliseconds; the circles use the longer one, so they settle after the text
         * and icons.
         */
        const val ANIM_DURATION_800 = 800L
        const val ANIM_DURATION_1600 = 1600L
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_congratulation, container, false)
    }

    override fun onStart() {
        super.onStart()
        // mediaController is set in onViewCreated, which runs before onStart, so the sound plays
        // on the first start and again on each later restart.
        mediaController?.playSound(R.raw.congratulation)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rewardedAdController = activity as? RewardedAdController
        mediaController = activity as? MediaController
        // x3 reward and interstitial ad are offered on every fifth level
        isNeedToShowX3Button = viewModel.earnedLevel % 5 == 0
        // isNeedToShowX3Button must be computed first, because setupInterstitialAd and setupViews
        // both read it.
        setupOnBackPressed()
        setupInterstitialAd()
        setupViews()
        setupViewModel()
        setupSharedViewModel()
        setupWordLettersRecycler()
        animateLayout()
    }

    private fun animateLayout() {
        animateAchievementViews()
        animateCircles()
        // Only alpha is animated for the button row, to full opacity.
        requireView().findViewById<LinearLayout>(R.id.vgActionButton)
            .animate()
            .alpha(1f)
            .setDuration(ANIM_DURATION_800)
            .setInterpolator(decelerateInterpolator)
            .start()
    }

    private fun animateCircles() {
        animateCircle(requireView().findViewById(R.id.vLeftBlueCircle1))
        animateCircle(requireView().findViewById(R.id.vLeftBlueCircle2))
        animateCircle(requireView().findViewById(R.id.vLeftBlueCircle3))
        animateCircle(requireView().findViewById(R.id.vLeftBlueCircle4))

        animateCircle(requireView().findViewById(R.id.vLeftOrangeCircle1))
        animateCircle(requireView().findViewById(R.id.vLeftOrangeCircle2))

        animateCircle(requireView().findViewById(R.id.vRightBlueCircle1))
        animateCircle(requireView().findViewById(R.id.vRightBlueCircle2))
        animateCircle(requireView().findViewById(R.id.vRightBlueCircle3))
        animateCircle(requireView().findViewById(R.id.vRightBlueCircle4))

        animateCircle(requireView().findViewById(R.id.vRightOrangeCircle1))
        animateCircle(requireView().findViewById(R.id.vRightOrangeCircle2))
    }

    /**
     * Slides each circle back to its laid-out position by clearing any translation.
     */
    private fun animateCircle(view: View) {
        view.animate()
            .translationX(0f)
            .translationY(0f)
            .setDuration(ANIM_DURATION_1600)
            .setInterpolator(decelerateInterpolator)
            .start()
    }

    private fun animateAchievementViews() {
        animateAchievementView(requireView().findViewById(R.id.tvCongratulation))
        animateAchievementView(requireView().findViewById(R.id.rvWordLetters))
        animateAchievementView(requireView().findViewById(R.id.ivRewarded))
        animateAchievementView(requireView().findViewById(R.id.tvRewarded))
        animateAchievementView(requireView().findViewById(R.id.ivDiamond))
        animateAchievementView(requireView().findViewById(R.id.tvPlusCoins))
    }

    /**
     * Brings each view to full scale and opacity at its laid-out vertical position.
     */
    private fun animateAchievementView(view: View) {
        view.animate()
            .scaleX(1f)
            .scaleY(1f)
            .alpha(1f)
            .translationY(0f)
            .setDuration(ANIM_DURATION_800)
            .setInterpolator(decelerateInterpolator)
            .start()
    }

    private fun navigateToNoMoreWords() {
        navigate(
            CongratulationFragmentDirections.actionCongratulationFragmentToNoMoreWordsFragment()
        )
    }

    private fun navigate(destination: NavDirections) {
        // Navigates only if the current destination owns the action. After a first navigation the
        // destination has changed, so a second tap or back press does nothing instead of failing.
        navController.currentDestination?.getAction(destination.actionId)?.run {
            navController.navigate(destination)
        }
    }

    private fun prepareAchievements(coins: Int) {
        prepareNewLevel()
        prepareEarnedCoins(coins)
    }

    private fun prepareNewLevel() {
        // If the level has not been delivered yet, no level is saved, but prepareEarnedCoins still
        // saves the coins. For example, level 4 saves and shares 5.
        viewModel.levelLiveData.value?.let {
            val newLevel = it + 1
            viewModel.saveLevel(newLevel)
            achievementsSharedViewModel.setNewLevel(newLevel)
        }
    }

    private fun prepareEarnedCoins(coins: Int) {
        viewModel.saveCoins(coins)
        achievementsSharedViewModel.setEarnedCoins(coins)
    }

    private fun processAchievements() {
        // On the no-more-words path neither the level nor the coins are saved here.
        if (args.showNoMoreWords) {
            navigateToNoMoreWords()
        } else {
            prepareAchievements(earnedCoins)
            navController.popBackStack()
        }
    }

    private fun handleAchievements() {
        // The interstitial needs a level divisible by five, no multiply tap, ads enabled in the
        // view model and a finished load. For example, on level 10 with a loaded ad and no tap,
        // the ad shows and processing waits for it to close. Otherwise processing happens at once.
        if (isNeedToShowX3Button && isNeedToShowInterstitialAd && viewModel.needShowAds() && interstitialAd.isLoaded) {
            // The listener is replaced on each call, so closing the ad runs processAchievements
            // once.
            interstitialAd.adListener = object : AdListener() {
                override fun onAdClosed() {
                    processAchievements()
                }
            }
            interstitialAd.show()
        } else {
            processAchievements()
        }

    }

    private fun processX3Reward() {
        requireView().findViewById<MaterialButton>(R.id.btnMultiply).hide()
        // Updates the shown bonus to match the new earnedCoins, and hides the multiply button so
        // the reward cannot be requested again.
        requireView().findViewById<TextView>(R.id.tvPlusCoins).text = "+${Coins.EARNED_COINS_X3}"
        earnedCoins = Coins.EARNED_COINS_X3
    }

    private fun setupInterstitialAd() {
        interstitialAd = InterstitialAd(requireContext())
        interstitialAd.adUnitId = getString(R.string.ad_unit_id_interstitial_ad)
        // On other levels no request is made, so isLoaded stays false.
        if (isNeedToShowX3Button) interstitialAd.loadAd(AdRequest.Builder().build())
    }

    private fun setupOnBackPressed() {
        // Bound to the view lifecycle, so it is removed with the view. Being enabled, it replaces
        // the default back behaviour with the same flow as the continue button.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    handleAchievements()
                }
            })
    }

    private fun setupSharedViewModel() {
        // Each reward event delivered here switches the pending coins to the x3 amount.
        rewardedSharedViewModel.earnedRewardLiveData.observe(viewLifecycleOwner, EventObserver {
            processX3Reward()
        })
    }

    private fun setupViews() {
        requireView().findViewById<ImageView>(R.id.ivAddCoins).invisible()

        val congratulations = resources.getStringArray(R.array.congratulations)

        // random() throws NoSuchElementException if the string array is empty.
        requireView().findViewById<TextView>(R.id.tvCongratulation).text =
            congratulations.random()

        requireView().findViewById<MaterialButton>(R.id.btnMultiply)
            .setOnClickListener {
                isNeedToShowInterstitialAd = false
                rewardedAdController?.showRewardedAd()
            }

        requireView().findViewById<MaterialButton>(R.id.btnContinue).setOnClickListener {
            handleAchievements()
        }

        // The multiply button's visibility is decided only here: it shows only if the rewarded ad
        // is already loaded on a level divisible by five. In every other case a load is requested
        // instead.
        if (isNeedToShowX3Button && rewardedAdController?.isRewardedAdLoaded() == true) {
            requireView().findViewById<MaterialButton>(R.id.btnMultiply).show()
        } else
            rewardedAdController?.loadRewardedAd()
    }

    private fun setupViewModel() {
        // These observers keep the level and total coins text in step with the view model; errors
        // are shown as a snackbar on the root container.
        viewModel.levelLiveData.observe(viewLifecycleOwner, Observer { showLevel(it) })
        viewModel.totalCoinsLiveData.observe(
            viewLifecycleOwner, Observer { showTotalCoins(it) }
        )
        viewModel.errorLiveData.observe(
            viewLifecycleOwner, EventObserver { showSnackbarError(it, requireView().findViewById<ConstraintLayout>(R.id.vgContainer)) }
        )
    }

    private fun setupWordLettersRecycler() {
        // One delegate renders the LetterBlock items.
        wordLettersAdapter = WordLettersAdapter().apply {
            delegatesManager
                .addDelegate(LetterBlockDelegate(requireContext()))
        }
        requireView().findViewById<RecyclerView>(R.id.rvWordLetters).adapter = wordLettersAdapter
        // Each character of the word becomes its own block; "CAT" gives the three blocks C, A and
        // T.
        wordLettersAdapter.add(args.word.map { c ->
            LetterBlock(c.toString())
        })
    }

    private fun showLevel(level: Int) {
        requireView().findViewById<TextView>(R.id.tvLevel).text = level.toString()
    }

    private fun showTotalCoins(totalCoins: Int) {
        requireView().findViewById<TextView>(R.id.tvTotalCoins).text = totalCoins.toString()
    }

    /**
     * Assigned in setupWordLettersRecycler; reading it earlier throws.
     */
    private lateinit var wordLettersAdapter: WordLettersAdapter
}
