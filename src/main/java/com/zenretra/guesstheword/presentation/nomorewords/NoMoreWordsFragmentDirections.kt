/*
 * Builds the navigation action to the main screen; the private constructor leaves the companion
 * factory as the only way in.
 */
package com.zenretra.guesstheword.presentation.nomorewords

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.zenretra.guesstheword.R

class NoMoreWordsFragmentDirections private constructor() {
  companion object {
    fun actionNoMoreWordsFragmentToMainFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_noMoreWordsFragment_to_mainFragment)
  }
}
