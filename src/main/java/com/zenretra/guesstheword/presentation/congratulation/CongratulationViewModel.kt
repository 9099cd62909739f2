/*
 * Reads the stored level and coin total into LiveData on an IO coroutine as soon as it is created,
 * and writes coins and level back to SettingsPreferences on request. Values go through postValue
 * because loading runs off the main thread. Any failure is logged, recorded in Crashlytics and
 * posted as a one-shot Event carrying the exception message, which can be null.
 */
package com.zenretra.guesstheword.presentation.congratulation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zenretra.guesstheword.base.event.Event
import com.zenretra.guesstheword.data.settings.SettingsPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

class CongratulationViewModel(
  private val settings: SettingsPreferences
) : ViewModel() {

  private val _levelLiveData = MutableLiveData<Int>()
  val levelLiveData: LiveData<Int> = _levelLiveData

  private val _totalCoinsLiveData = MutableLiveData<Int>()
  val totalCoinsLiveData: LiveData<Int> = _totalCoinsLiveData

  private val _errorLiveData = MutableLiveData<Event<String?>>()
  val errorLiveData: LiveData<Event<String?>> = _errorLiveData

  init {
    initLoading()
  }

  private fun emitError(t: Throwable) = _errorLiveData.postValue(Event(t.message))

  /**
   * One above the stored level, read from settings on each access; for example, a stored 4 gives
   * 5.
   */
  val earnedLevel: Int get() = settings.level + 1

  private fun emitLevel(level: Int) = _levelLiveData.postValue(level)

  private fun emitTotalCoins(coins: Int) = _totalCoinsLiveData.postValue(coins)

  private fun initLoading() {
    viewModelScope.launch(Dispatchers.IO) {
      try {
        emitLevel(settings.level)
        emitTotalCoins(settings.totalCoins)
      } catch (e: Throwable) {
        Timber.e(e)
        FirebaseCrashlytics.getInstance().recordException(e)
        emitError(e)
      }
    }
  }

  fun saveCoins(coins: Int) {
    viewModelScope.launch(Dispatchers.IO) {
      // Adds to the total read at this moment; neither LiveData is refreshed afterwards.
      settings.totalCoins = settings.totalCoins + coins
    }
  }

  fun needShowAds() = settings.needShowAds

  fun saveLevel(level: Int) { settings.level = level }

}
