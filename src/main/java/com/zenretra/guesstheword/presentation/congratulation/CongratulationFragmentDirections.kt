/*
 * Offers the navigation action from the congratulation screen to the no-more-words screen; the
 * private constructor leaves only the companion function usable.
 */
package com.zenretra.guesstheword.presentation.congratulation

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.zenretra.guesstheword.R

class CongratulationFragmentDirections private constructor() {
  companion object {
    fun actionCongratulationFragmentToNoMoreWordsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_congratulationFragment_to_noMoreWordsFragment)
  }
}
