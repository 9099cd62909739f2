/*
 * Carries achievement results between screens by posting earned coins and new levels, each wrapped
 * in Event, to two separate LiveData streams.
 */
package com.zenretra.guesstheword.presentation.shared

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenretra.guesstheword.base.event.Event

class AchievementsSharedViewModel : ViewModel() {

    private val _earnedCoinsLiveData = MutableLiveData<Event<Int>>()
    val earnedCoinsLiveData: LiveData<Event<Int>> = _earnedCoinsLiveData

    fun setEarnedCoins(coinsAmount: Int) {
        // postValue can be called off the main thread. Values posted before the main thread
        // dispatches them collapse into the last one.
        _earnedCoinsLiveData.postValue(Event(coinsAmount))
    }

    private val _newLevelLiveData = MutableLiveData<Event<Int>>()
    val newLevelLiveData: LiveData<Event<Int>> = _newLevelLiveData

    fun setNewLevel(level: Int) {
        _newLevelLiveData.postValue(Event(level))
    }

}
