/*
 * Resets game progress on request and reports the outcome to the fragment through two LiveData
 * event streams. startOver runs on the IO dispatcher. It clears guessed words, resets level and
 * coins, and then posts either a finished event or an error event carrying the throwable's
 * message.
 */
package com.zenretra.guesstheword.presentation.nomorewords

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zenretra.guesstheword.base.event.Event
import com.zenretra.guesstheword.data.settings.SettingsPreferences
import com.zenretra.guesstheword.domain.Coins
import com.zenretra.guesstheword.domain.words.ClearGuessedWords
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

private const val LEVEL_DEFAULT = 1

class NoMoreWordsViewModel(private val settings: SettingsPreferences,
                           private val clearGuessedWords: ClearGuessedWords): ViewModel() {

  // region: OnClearFinished event
  private val _onClearFinishedLiveData = MutableLiveData<Event<Boolean>>()
  val onClearFinishedLiveData: LiveData<Event<Boolean>> = _onClearFinishedLiveData

  private fun emitOnClearFinished() {
    // postValue is required because emits happen on an IO thread; setValue would throw off the
    // main thread.
    _onClearFinishedLiveData.postValue(Event(true))
  }
  // endregion

  // region: Error event
  private val _errorLiveData = MutableLiveData<Event<String?>>()
  val errorLiveData: LiveData<Event<String?>> = _errorLiveData

  private fun emitError(t: Throwable) {
    _errorLiveData.postValue(Event(t.message))
  }
  // endregion

  fun startOver() {
    viewModelScope.launch(Dispatchers.IO) {
      try {
        clearGuessedWords.execute()
        // The level and coins are reset only after clearing succeeds. If execute throws, both keep
        // their old values and only the error is posted.
        settings.level = LEVEL_DEFAULT
        settings.totalCoins = Coins.TOTAL_COINS_DEFAULT
        emitOnClearFinished()
      } catch (t: Throwable) {
        Timber.e(t)
        FirebaseCrashlytics.getInstance().recordException(t)
        emitError(t)
      }
    }
  }
}
