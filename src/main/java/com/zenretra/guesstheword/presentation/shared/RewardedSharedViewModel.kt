/*
 * Publishes Event-wrapped flags that tell observers whether a reward was earned. It is a plain
 * class rather than a ViewModel, so it lives as long as whatever holds it.
 */
package com.zenretra.guesstheword.presentation.shared

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zenretra.guesstheword.base.event.Event

class RewardedSharedViewModel {

    private val _earnedRewardLiveData = MutableLiveData<Event<Boolean>>()
    val earnedRewardLiveData: LiveData<Event<Boolean>> = _earnedRewardLiveData

    fun setEarnedReward(isEarned: Boolean) {
        _earnedRewardLiveData.postValue(Event(isEarned))
    }

}
