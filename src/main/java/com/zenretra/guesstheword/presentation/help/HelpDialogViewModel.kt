/*
 * Supplies the help sheet with its row list. Creating the view model starts a coroutine that
 * builds four fixed rows and posts them as one ItemsResult. Any exception there is logged,
 * reported to Crashlytics and posted as an error event carrying its message.
 */
package com.zenretra.guesstheword.presentation.help

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zenretra.guesstheword.R
import com.zenretra.guesstheword.base.event.Event
import com.zenretra.guesstheword.data.settings.SettingsPreferences
import com.zenretra.guesstheword.domain.Coins

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import timber.log.Timber

class HelpDialogViewModel(private val settings: SettingsPreferences) : ViewModel() {

    private val _itemsLiveData = MutableLiveData<ItemsResult>()
    val itemsLiveData: LiveData<ItemsResult> = _itemsLiveData

    private val _errorLiveData = MutableLiveData<Event<String?>>()
    val errorLiveData: LiveData<Event<String?>> = _errorLiveData

    /**
     * Runs once per view model instance, so a sheet that outlives a configuration change keeps the
     * same list.
     */
    init {
        loadItems()
    }

    private fun emitError(throwable: Throwable) {
        // The message may be null, which the fragment turns into a generic error text.
        _errorLiveData.postValue(Event(throwable.message))
    }

    private fun emitItems(items: List<Item>) {
        // postValue is used because this runs on an IO thread, not the main thread.
        _itemsLiveData.postValue(ItemsResult(items))
    }

    private fun loadItems() {
        // The job is cancelled together with viewModelScope when the view model is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // The order here is the display order: three coin-priced actions, then the buy
                // row, whose price the delegate does not display.
                val list = mutableListOf(
                    Item(
                        ViewType.OPEN_WORD,
                        R.string.help_open_word,
                        Coins.OPEN_WORD_PRICE, HelpType.COIN_PRICE,
                    ),
                    Item(
                        ViewType.REMOVE_LETTERS,
                        R.string.help_remove_letters,
                        Coins.REMOVE_LETTERS_PRICE,
                        HelpType.COIN_PRICE,
                    ),
                    Item(
                        ViewType.OPEN_LETTER,
                        R.string.help_open_letter,
                        Coins.OPEN_LETTER_PRICE,
                        HelpType.COIN_PRICE,
                    ),
                    Item(
                        ViewType.BUY,
                        R.string.help_buy_coins,
                        Coins.BUY_PREMIUM_AND_COINS,
                        HelpType.BUY,
                    )
                )
                emitItems(list)
            } catch (err: Throwable) {
                Timber.e(err)
                FirebaseCrashlytics.getInstance().recordException(err)
                emitError(err)
            }
        }
    }
}
