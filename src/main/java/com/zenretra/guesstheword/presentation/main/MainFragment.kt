/*
 * Runs the word-guessing game screen: it observes MainViewModel and, for each word it emits,
 * rebuilds three grids (hint words, empty answer slots and a shuffled keyboard). Key taps move
 * letters from the keyboard into the slots; once the slots are full, WordLettersAdapter reports
 * the word and the view model checks it, answering with a reset action or a navigation screen.
 * Coins are spent on hints through HelpDialogFragment or by tapping hidden words, and are earned
 * through BillingManager purchases, rewarded ads from the host activity, or achievements from the
 * shared view model. onCreate wires billing and the activity controllers first, then onViewCreated
 * builds the adapters before it registers observers. openLettersNumber is state tied to the
 * current word and is reset in showWord.
 */
package com.zenretra.guesstheword.presentation.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.navigation.NavDirections
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import com.google.android.material.snackbar.Snackbar
import com.zenretra.guesstheword.R
import com.zenretra.guesstheword.base.BaseFragment
import com.zenretra.guesstheword.base.event.EventObserver
import com.zenretra.guesstheword.base.extensions.hide
import com.zenretra.guesstheword.domain.Coins
import com.zenretra.guesstheword.domain.words.Word
import com.zenretra.guesstheword.presentation.BillingController
import com.zenretra.guesstheword.presentation.MediaController
import com.zenretra.guesstheword.presentation.RewardedAdController
import com.zenretra.guesstheword.presentation.analytics.Analytics
import com.zenretra.guesstheword.presentation.analytics.BillingError
import com.zenretra.guesstheword.presentation.billing.BillingManager
import com.zenretra.guesstheword.presentation.help.HelpDialogFragment
import com.zenretra.guesstheword.presentation.help.HelpType
import com.zenretra.guesstheword.presentation.help.Item
import com.zenretra.guesstheword.presentation.help.ViewType
import com.zenretra.guesstheword.presentation.main.keys.ClearBlockDelegate
import com.zenretra.guesstheword.presentation.main.keys.HelpBlockDelegate
import com.zenretra.guesstheword.presentation.main.keys.KeyBlock
import com.zenretra.guesstheword.presentation.main.keys.KeysAdapter
import com.zenretra.guesstheword.presentation.main.keys.LetterBlockDelegate
import com.zenretra.guesstheword.presentation.main.word.LetterBlock
import com.zenretra.guesstheword.presentation.main.word.WordLettersAdapter
import com.zenretra.guesstheword.presentation.main.words.WordDelegate
import com.zenretra.guesstheword.presentation.main.words.WordItem
import com.zenretra.guesstheword.presentation.main.words.WordsAdapter
import com.zenretra.guesstheword.presentation.reminder.Day1Worker
import com.zenretra.guesstheword.presentation.shared.AchievementsSharedViewModel

import java.util.concurrent.TimeUnit

import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class MainFragment : BaseFragment() {

    /**
     * Taken from the host activity with a safe cast in onCreate; it stays null when the activity
     * doesn't implement the interface, so every use goes through a safe call.
     */
    private var rewardedAdController: RewardedAdController? = null

    private val viewModel: MainViewModel by viewModel()

    private val achievementsSharedViewModel: AchievementsSharedViewModel by sharedViewModel()

    /**
     * How many leading letters of the current word the open-letter hint has revealed; only
     * processOnOpenLetterClick increments it, and showWord sets it back to 0.
     */
    private var openLettersNumber = 0

    private var mediaController: MediaController? = null

    private var billingController: BillingController? = null

    private lateinit var wordsAdapter: WordsAdapter

    private lateinit var wordLettersAdapter: WordLettersAdapter

    private lateinit var keysAdapter: KeysAdapter

    private var billingManager: BillingManager? = null

    /**
     * Only vgContainer reads view with a safe call and yields null without a view; the other
     * getters use requireView and throw instead. Each getter repeats the findViewById lookup on
     * every access.
     */
    private val vgContainer: View? get() = view?.findViewById(R.id.vgContainer)
    private val rvWords: RecyclerView get() = requireView().findViewById(R.id.rvWords)
    private val rvWordLetters: RecyclerView get() = requireView().findViewById(R.id.rvWordLetters)
    private val rvKeys: RecyclerView get() = requireView().findViewById(R.id.rvKeys)
    private val ivAddCoins: ImageView get() = requireView().findViewById(R.id.ivAddCoins)
    private val tvLevel: TextView get() = requireView().findViewById(R.id.tvLevel)
    private val tvTotalCoins: TextView get() = requireView().findViewById(R.id.tvTotalCoins)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // BillingManager is created only while an activity is attached; its callback stores the
        // prices in the view model, and showBuyCoinsDialog later reads them from there.
        activity?.let {
            billingManager = BillingManager(it, object : BillingManager.Callback {
                override fun onConnected() {

                }

                override fun onError(message: String) {
                    Analytics.sendEvent(BillingError(mapOf("message" to message)))
                    showSnackbarError(message, vgContainer)
                }

                override fun onCoins1Price(price: String) {
                    viewModel.coins1Price = price
                }

                override fun onCoins2Price(price: String) {
                    viewModel.coins2Price = price
                }

                // A successful purchase turns ads off and hides the bottom banner before the coins
                // are credited.
                override fun onPurchaseSuccessful(coins: Int) {
                    viewModel.setNeedShowAds(false)
                    billingController?.hideBottomBanner()
                    addEarnedCoins(coins)
                }
            })
            billingManager?.setupBilling()
        }

        // Each cast yields null when the activity lacks that interface, which disables the
        // matching feature instead of crashing.
        rewardedAdController = activity as? RewardedAdController
        mediaController = activity as? MediaController
        billingController = activity as? BillingController

        mediaController?.playSound(R.raw.first_open)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_main, container, false)
    }

    /**
     * setupViews runs first because it initializes the lateinit adapters that the observers
     * registered by setupViewModel write into.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        setupViewModel()
        setupSharedViewModel()
        checkFirstRun()
    }

    private fun addEarnedCoins(coins: Int) {
        mediaController?.playSound(R.raw.earned_coins)
        viewModel.addCoins(coins)
    }

    /**
     * Clearing the flag right after scheduling means the day-one reminder is enqueued once, on the
     * first run only.
     */
    private fun checkFirstRun() {
        if (viewModel.isFirstRun) {
            scheduleDay1Reminder()
            viewModel.isFirstRun = false
        }
    }

    /**
     * Sizes the keyboard so that the letter keys plus Clear and Help fill two full rows. Length 3
     * gives 5 columns and 5 extras (8 letters, +2 = 10 keys); length 5 gives 6 columns and 5
     * extras (10 + 2 = 12); length 8 gives 7 columns and 4 extras (12 + 2 = 14). This holds when
     * enough extra letters are left in the alphabet.
     */
    private fun fillKeysAdapter(word: Word) {
        val length = word.word.length
        val (columns, extraLettersMax) = when {
            length < 4 -> 5 to 8 - length
            length > 6 -> 7 to 12 - length
            else -> length + 1 to length
        }
        rvKeys.layoutManager = GridLayoutManager(requireContext(), columns)
        val allLetters = getString(R.string.common_alphabet).toMutableList()
        // removeAll drops every occurrence of each of the word's characters (exact char match), so
        // the extra keys never repeat a letter of the word.
        allLetters.removeAll(word.word.toList())
        val extraLetters = allLetters.shuffled().take(extraLettersMax).toCharArray()
        // A repeated letter in the word gets one key per occurrence, and shuffling mixes those
        // keys with the extras.
        val keysFull = (word.word + String(extraLetters)).toList().shuffled().toCharArray()
        val letterKeys = keysFull.map { KeyBlock.Letter(it.toString()) }
        // With an even letter count, the first half plus Clear is exactly one row, so Clear ends
        // the first row and Help ends the second.
        val firstPart = letterKeys.subList(0, letterKeys.size / 2)
        val secondPart = letterKeys.subList(letterKeys.size / 2, letterKeys.size)
        val keys = firstPart + KeyBlock.Clear + secondPart + KeyBlock.Help
        keysAdapter.clear()
        keysAdapter.add(keys)
    }

    /**
     * One empty slot per character of the word; the slots are filled later by key taps or hints.
     */
    private fun fillWordLettersAdapter(word: Word) {
        val items = word.word.map {
            LetterBlock(isEmpty = true)
        }
        wordLettersAdapter.clear()
        wordLettersAdapter.add(items)
    }

    /**
     * Only the first hint word starts opened; the rest must be opened with coins through
     * onHiddenWordClick.
     */
    private fun fillWordsAdapter(word: Word) {
        val items = word.words.mapIndexed { index, wordHidden ->
            WordItem(wordHidden, isOpened = index == 0)
        }
        wordsAdapter.clear()
        wordsAdapter.add(items)
    }

    /**
     * Navigates only when the current destination defines the action. A late or repeated screen
     * event is dropped rather than passed to NavController with an action it can't resolve.
     */
    private fun navigate(destination: NavDirections) = with(navController) {
        currentDestination?.getAction(destination.actionId)?.run { navigate(destination) }
    }

    private fun navigateToCongratulation(word: String, showNoMoreWords: Boolean) {
        navigate(
            MainFragmentDirections.actionMainFragmentToCongratulationFragment(
                word,
                showNoMoreWords
            )
        )
    }

    /**
     * For coin-priced hints the price is deducted before the hint is applied; REWARDED and unknown
     * types do nothing here.
     */
    private fun navigateToHelpBottomDialog() {
        HelpDialogFragment(object : HelpDialogFragment.OnClickListener {
            override fun onItemClick(item: Item) {
                when (item.type) {
                    HelpType.COIN_PRICE -> {
                        if (viewModel.isEnoughCoins(item.price)) {
                            viewModel.spendCoins(item.price)
                            when (item.viewType) {
                                ViewType.OPEN_WORD -> processOnOpenWordClick()
                                ViewType.OPEN_LETTER -> processOnOpenLetterClick()
                                ViewType.REMOVE_LETTERS -> processOnRemoveLettersClick()
                                else -> {
                                    //do nothing
                                }
                            }
                        } else {
                            showNotEnoughCoinsError()
                        }
                    }
                    HelpType.BUY -> {
                        when (item.viewType) {
                            ViewType.BUY -> showBuyCoinsDialog()
                            else -> { // do nothing
                            }
                        }
                    }
                    HelpType.REWARDED -> { }
                    else -> { }
                }
            }

            // Forces a non-null container, so this throws if the fragment has no view when the
            // error arrives.
            override fun onError(message: String) {
                Snackbar.make(vgContainer!!, message, Snackbar.LENGTH_SHORT).show()
            }
        }).show(requireActivity().supportFragmentManager, tag)
    }

    private fun navigateToNoMoreWords() {
        navigate(MainFragmentDirections.actionMainFragmentToNoMoreWordsFragment())
    }

    /**
     * ResetWord is the only action handled; any other action is ignored.
     */
    private fun processAction(action: Action) {
        if (action == Action.ResetWord) {
            mediaController?.playSound(R.raw.incorrect_answer)
            resetWord()
        }
    }

    /**
     * Differs from addEarnedCoins only in the view-model call: processEarnedCoins here, addCoins
     * there.
     */
    private fun processEarnedCoins(coins: Int) {
        mediaController?.playSound(R.raw.earned_coins)
        viewModel.processEarnedCoins(coins)
    }

    /**
     * Reveals a growing prefix of the word. For "HOUSE", the second click gives openLettersNumber
     * 2: the board is reset, the keys for "HO" are hidden and "HO" goes into the slots. At 5 or
     * more, the whole word is shown. Nothing happens if no word has been loaded.
     */
    private fun processOnOpenLetterClick() {
        viewModel.wordResultLiveData.value?.also { wordResult ->
            mediaController?.playSound(R.raw.click_help_item)
            openLettersNumber++
            resetWord()
            keysAdapter.showAllLetter()
            val word = wordResult.word.word
            if (openLettersNumber < word.length) {
                val lettersToHide = word.take(openLettersNumber)
                keysAdapter.hideLetters(lettersToHide)
                wordLettersAdapter.showLetters(lettersToHide)
            } else {
                keysAdapter.hideWordLetters(word)
                wordLettersAdapter.showWord(word)
            }
        }
    }

    /**
     * Clearing the slots before showWord replaces any typed letters with the full answer.
     */
    private fun processOnOpenWordClick() {
        viewModel.wordResultLiveData.value?.also { wordResult ->
            mediaController?.playSound(R.raw.click_help_item)
            keysAdapter.showAllLetter()
            val word = wordResult.word.word
            keysAdapter.hideWordLetters(word)
            wordLettersAdapter.clear()
            wordLettersAdapter.showWord(word)
        }
    }

    /**
     * resetWord first returns any typed letters to the keyboard, so hideExtraLetters works on the
     * full set of keys.
     */
    private fun processOnRemoveLettersClick() {
        viewModel.wordResultLiveData.value?.also { wordResult ->
            mediaController?.playSound(R.raw.click_help_item)
            resetWord()
            keysAdapter.hideExtraLetters(wordResult.word.word)
        }
    }

    private fun resetWord() {
        wordLettersAdapter.reset()
        keysAdapter.showAllLetter()
    }

    /**
     * A one-time WorkManager job that runs Day1Worker no earlier than one day after enqueueing.
     */
    private fun scheduleDay1Reminder() {
        val request = OneTimeWorkRequest
            .Builder(Day1Worker::class.java)
            .setInitialDelay(1L, TimeUnit.DAYS)
            .build()

        WorkManager.getInstance(requireContext()).enqueue(request)
    }

    /**
     * A letter tap hides that key by adapter position and appends its letter to the next slot;
     * resetWord undoes both by clearing the slots and showing every key again.
     */
    private fun setupKeysRecycler() {
        keysAdapter = KeysAdapter()
        keysAdapter.delegatesManager
            .addDelegate(
                LetterBlockDelegate(
                    requireContext(),
                    object : LetterBlockDelegate.OnClickListener {
                        override fun onKeyLetterClick(letter: String, adapterPosition: Int) {
                            mediaController?.playSound(R.raw.click_key)
                            keysAdapter.hide(adapterPosition)
                            wordLettersAdapter.addLetter(letter)
                        }
                    })
            )
            .addDelegate(
                ClearBlockDelegate(
                    requireContext(),
                    object : ClearBlockDelegate.OnClickListener {
                        override fun onClearClick() {
                            mediaController?.playSound(R.raw.click_key)
                            mediaController?.playSound(R.raw.incorrect_answer)
                            resetWord()
                        }
                    })
            )
            .addDelegate(
                HelpBlockDelegate(
                    requireContext(),
                    object : HelpBlockDelegate.OnClickListener {
                        override fun onHelpClick() {
                            mediaController?.playSound(R.raw.click_key)
                            navigateToHelpBottomDialog()
                        }
                    })
            )
        rvKeys.adapter = keysAdapter
    }

    /**
     * Coins from achievements are credited with a sound, and a new level updates the same level
     * label that levelResultLiveData also writes.
     */
    private fun setupSharedViewModel() {
        achievementsSharedViewModel.earnedCoinsLiveData.observe(viewLifecycleOwner, EventObserver {
            processEarnedCoins(it)
        })

        achievementsSharedViewModel.newLevelLiveData.observe(viewLifecycleOwner, EventObserver {
            showLevel(it)
        })

    }

    /**
     * Loading, word, level and coins use plain observers that take the value itself, while errors,
     * screens and actions go through EventObserver.
     */
    private fun setupViewModel() {
        viewModel.loadingLiveData.observe(viewLifecycleOwner, {
            showOrHideLoading(it)
        })
        viewModel.errorLiveData.observe(viewLifecycleOwner, EventObserver {
            showSnackbarError(it, vgContainer)
        })
        // Every emission rebuilds the whole board through showWord, which also discards typed
        // letters and the revealed-letter count.
        viewModel.wordResultLiveData.observe(viewLifecycleOwner, {
            showWord(it.word)
        })
        viewModel.screenLiveData.observe(viewLifecycleOwner, EventObserver {
            showScreen(it)
        })
        viewModel.actionLiveData.observe(viewLifecycleOwner, EventObserver {
            processAction(it)
        })
        viewModel.levelResultLiveData.observe(viewLifecycleOwner, {
            showLevel(it.level)
        })
        viewModel.totalCoinsResultLiveData.observe(viewLifecycleOwner, {
            showTotalCoins(it.coins)
        })
    }

    private fun setupViews() {
        setupWordsRecycler()
        setupWordLettersRecycler()
        setupKeysRecycler()
        ivAddCoins.setOnClickListener { showBuyCoinsDialog() }
    }

    /**
     * Once the slots are filled, the assembled word goes to the view model for checking, and its
     * verdict comes back through actionLiveData or screenLiveData.
     */
    private fun setupWordLettersRecycler() {
        wordLettersAdapter = WordLettersAdapter(object : WordLettersAdapter.OnFilled {
            override fun onFilled(word: String) {
                viewModel.checkWord(word)
            }
        })
        // Fully qualified because the keys package's LetterBlockDelegate is the one imported under
        // that name.
        wordLettersAdapter.delegatesManager.addDelegate(
            com.zenretra.guesstheword.presentation.main.word.LetterBlockDelegate(requireContext())
        )
        rvWordLetters.adapter = wordLettersAdapter
    }

    /**
     * Tapping a hidden word checks the balance, deducts the price, and opens that word at its
     * adapter position.
     */
    private fun setupWordsRecycler() {
        wordsAdapter = WordsAdapter()
        wordsAdapter.delegatesManager
            .addDelegate(WordDelegate(requireContext(), object : WordDelegate.OnClickListener {
                override fun onHiddenWordClick(word: String, price: Int, adapterPosition: Int) {
                    if (viewModel.isEnoughCoins(price)) {
                        mediaController?.playSound(R.raw.open_word)
                        viewModel.spendCoins(price)
                        wordsAdapter.openWord(word, adapterPosition)
                    } else {
                        showNotEnoughCoinsError()
                    }
                }
            }))
        rvWords.adapter = wordsAdapter
    }

    /**
     * Prices come from the billing callbacks stored in the view model; each purchase row starts a
     * purchase and closes the dialog, and the coins arrive later through onPurchaseSuccessful.
     */
    private fun showBuyCoinsDialog() {
        val view = layoutInflater.inflate(R.layout.item_premium_dialog, null)
        val tvPrice1 = view.findViewById<TextView>(R.id.tvPrice1)
        val tvPrice2 = view.findViewById<TextView>(R.id.tvPrice2)
        tvPrice1.text = viewModel.coins1Price
        tvPrice2.text = viewModel.coins2Price
        val dialog = AlertDialog.Builder(requireContext())
            .setView(view)
            .show()
        view.findViewById<LinearLayout>(R.id.vgBuyPremium1).setOnClickListener {
            billingManager?.purchaseCoins1()
            dialog.dismiss()
        }
        view.findViewById<LinearLayout>(R.id.vgBuyPremium2).setOnClickListener {
            billingManager?.purchaseCoins2()
            dialog.dismiss()
        }
        // The comparison with true also covers a null controller. The rewarded row is shown only
        // when an ad is loaded, and coins are added only in the ad's reward callback.
        if (rewardedAdController?.isRewardedAdLoaded() == true) {
            view.findViewById<LinearLayout>(R.id.vgRewarded).setOnClickListener {
                rewardedAdController?.showRewardedAd {
                    addEarnedCoins(Coins.EARNED_COINS_DEFAULT)
                }
                dialog.dismiss()
            }
        } else {
            // hide is a project extension applied to the rewarded row when no ad is ready.
            view.findViewById<LinearLayout>(R.id.vgRewarded).hide()
        }
    }

    private fun showLevel(level: Int) {
        tvLevel.text = level.toString()
    }

    /**
     * Shared by the hint dialog and the hidden-word tap whenever the balance is below the price.
     */
    private fun showNotEnoughCoinsError() {
        showSnackbarError(getString(R.string.error_not_enough_coins), vgContainer)
    }

    /**
     * The when covers Congratulations and NoMoreWords; Congratulations passes its showNoMoreWords
     * flag on to the next screen.
     */
    private fun showScreen(screen: Screen) {
        when (screen) {
            is Screen.Congratulations -> navigateToCongratulation(
                screen.word,
                screen.showNoMoreWords
            )
            Screen.NoMoreWords -> navigateToNoMoreWords()
        }
    }

    private fun showTotalCoins(coins: Int) {
        tvTotalCoins.text = coins.toString()
    }

    /**
     * Resetting openLettersNumber first makes the open-letter hint start again from the first
     * letter of the new word.
     */
    private fun showWord(word: Word) {
        openLettersNumber = 0
        fillWordsAdapter(word)
        fillWordLettersAdapter(word)
        fillKeysAdapter(word)
    }

}
