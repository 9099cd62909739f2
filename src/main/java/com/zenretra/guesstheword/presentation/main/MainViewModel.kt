/*
 * Holds the guessing screen's state. On creation it loads the level, coin total and word list on
 * the IO dispatcher and posts them through LiveData. After that it answers guesses and coin
 * changes. Each action runs in a viewModelScope coroutine and reports most results through
 * postValue on the private mutable fields, with screen, action and error values wrapped in Event.
 * index and words are shared between loading and checkWord, and checkWord does nothing until a
 * WordResult has been posted.
 */
package com.zenretra.guesstheword.presentation.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zenretra.guesstheword.base.event.Event
import com.zenretra.guesstheword.data.settings.SettingsPreferences
import com.zenretra.guesstheword.domain.words.AddGuessedWord
import com.zenretra.guesstheword.domain.words.GetWords
import com.zenretra.guesstheword.domain.words.Word
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

class MainViewModel(
    private val getWords: GetWords,
    private val settings: SettingsPreferences,
    private val addGuessedWord: AddGuessedWord,
) : ViewModel() {

    private val _loadingLiveData = MutableLiveData<Boolean>()
    val loadingLiveData: LiveData<Boolean>
        get() = _loadingLiveData

    private val _wordResultLiveData = MutableLiveData<WordResult>()
    val wordResultLiveData: LiveData<WordResult>
        get() = _wordResultLiveData

    private val _errorLiveData = MutableLiveData<Event<String?>>()
    val errorLiveData: LiveData<Event<String?>>
        get() = _errorLiveData

    private val _screenLiveData = MutableLiveData<Event<Screen>>()
    val screenLiveData: LiveData<Event<Screen>>
        get() = _screenLiveData

    private val _actionLiveData = MutableLiveData<Event<Action>>()
    val actionLiveData: LiveData<Event<Action>>
        get() = _actionLiveData

    private val _levelResultLiveData = MutableLiveData<LevelResult>()
    val levelResultLiveData: LiveData<LevelResult>
        get() = _levelResultLiveData

    private val _totalCoinsResultLiveData = MutableLiveData<TotalCoinsResult>()
    val totalCoinsResultLiveData: LiveData<TotalCoinsResult>
        get() = _totalCoinsResultLiveData

    /**
     * Position in words of the word now shown. It starts at 0, rises by one per correct guess and
     * can reach words.size after the last word.
     */
    private var index = 0
    /**
     * Assigned only in initLoading, before any WordResult is posted, so the guess path that reads
     * it finds it set.
     */
    private lateinit var words: List<Word>

    init {
        initLoading()
    }

    /**
     * These three properties read and write straight through to SettingsPreferences, with no
     * caching here.
     */
    var coins1Price: String
        get() = settings.coins1Price
        set(value) {
            settings.coins1Price = value
        }

    var coins2Price: String
        get() = settings.coins2Price
        set(value) {
            settings.coins2Price = value
        }

    var isFirstRun: Boolean
        get() = settings.isFirstRun
        set(value) {
            settings.isFirstRun = value
        }

    fun setNeedShowAds(needShowAds: Boolean) {
        settings.needShowAds = needShowAds
    }

    fun addCoins(earnedCoins: Int) {
        // The stored total is raised first, then processEarnedCoins animates the displayed total
        // in a coroutine of its own.
        viewModelScope.launch(Dispatchers.IO) {
            settings.totalCoins = settings.totalCoins + earnedCoins
            processEarnedCoins(earnedCoins)
        }
    }

    fun checkWord(checkedWord: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // Waits 400 ms before judging, and the word read after the wait is whichever is
            // current then.
            delay(CHECK_WORD_DELAY_MS)

            val wordResult = _wordResultLiveData.value ?: return@launch
            val word = wordResult.word.word
            // Case is ignored, so a guess of "cat" matches the word "CAT".
            if (!checkedWord.equals(word, ignoreCase = true)) {
                emitAction(Action.ResetWord)
            } else {
                addGuessedWord.execute(AddGuessedWord.Params(wordResult.word.id))
                prepareNextWord(word)
            }
        }
    }


    fun isEnoughCoins(price: Int): Boolean {
        return settings.totalCoins >= price
    }

    /**
     * The held TotalCoinsResult is raised in place, so a later call counts up from the new total.
     * For example, 100 coins plus 50 earned shows 105, 110, … 150, one value every 50 ms; 5 earned
     * ends at 105 too.
     */
    fun processEarnedCoins(earnedCoins: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            // Nothing is animated until some total has been posted.
            val totalCoinsResult = _totalCoinsResultLiveData.value ?: return@launch
            val previousCoins = totalCoinsResult.coins
            totalCoinsResult.coins += earnedCoins
            // Count the displayed total up to the new value in tenths of the earned amount
            for (tenth in 1..10) {
                delay(50)
                emitTotalCoins(previousCoins + earnedCoins * tenth / 10)
            }
        }
    }


    fun spendCoins(price: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            // Works from the stored total, not the displayed one, and posts a fresh
            // TotalCoinsResult at once without animation.
            val totalCoins = settings.totalCoins - price
            settings.totalCoins = totalCoins
            emitTotalCoins(totalCoins)
        }
    }


    /**
     * Emitters use postValue because they are called from Dispatchers.IO. Values reach observers
     * later on the main thread, and if several posts land before delivery, only the last is seen.
     */
    private fun emitAction(action: Action) {
        _actionLiveData.postValue(Event(action))
    }

    private fun emitError(throwable: Throwable) {
        _errorLiveData.postValue(Event(throwable.message))
    }

    private fun emitLevel(level: Int) {
        _levelResultLiveData.postValue(LevelResult(level))
    }

    private fun emitLoading(loading: Boolean) {
        _loadingLiveData.postValue(loading)
    }

    private fun emitScreen(screen: Screen) {
        _screenLiveData.postValue(Event(screen))
    }

    private fun emitTotalCoins(coins: Int) {
        _totalCoinsResultLiveData.postValue(TotalCoinsResult(coins))
    }

    private fun emitWord(word: Word) {
        _wordResultLiveData.postValue(WordResult(word))
    }

    private fun initLoading() {
        // Loading is posted true before the coroutine starts and false after it ends, whether
        // loading succeeded or failed.
        emitLoading(true)
        viewModelScope.launch(Dispatchers.IO) {
            try {
                emitLevel(settings.level)
                emitTotalCoins(settings.totalCoins)
                // Level and coins are posted before this call, so they still appear if loading the
                // words throws.
                words = getWords.execute()

                // An empty list shows NoMoreWords and posts no WordResult, so later checkWord
                // calls return at once.
                if (words.isEmpty()) {
                    emitScreen(Screen.NoMoreWords)
                } else {
                    emitWord(words[index])
                }

            } catch (e: Throwable) {
                // Failures are logged, sent to Crashlytics and posted as the exception's message,
                // which may be null.
                Timber.e(e)
                FirebaseCrashlytics.getInstance().recordException(e)
                emitError(e)
            }
            emitLoading(false)
        }
    }

    private fun prepareNextWord(word: String) {
        // For example, with 3 words and index 2, a correct guess makes index 3, so the else branch
        // reports the word with showNoMoreWords true.
        index++

        if (index < words.size) {
            updateWordResult(words[index])
            emitScreen(Screen.Congratulations(word))
        } else {
            emitScreen(Screen.Congratulations(word, true))
        }
    }

    private fun updateWordResult(word: Word) {
        // Replaces the word inside the held WordResult instead of posting a new one, so observers
        // are not notified. If there is no value, nothing happens.
        _wordResultLiveData.value?.word = word
    }

    companion object {
        const val CHECK_WORD_DELAY_MS = 400L
    }
}
