/*
 * Builds navigation directions from the main screen. One direction packs a word and a
 * show-no-more-words flag into Bundle arguments for the congratulation destination. The other goes
 * to the no-more-words destination with no arguments.
 */
package com.zenretra.guesstheword.presentation.main

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.zenretra.guesstheword.R

/**
 * The private constructor means callers only use the companion factory functions.
 */
class MainFragmentDirections private constructor() {
  private data class ActionMainFragmentToCongratulationFragment(
    val word: String,
    val showNoMoreWords: Boolean
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_mainFragment_to_congratulationFragment

    override fun getArguments(): Bundle {
      // Builds a fresh Bundle on each call, so changing the returned Bundle leaves the stored
      // fields untouched.
      val result = Bundle()
      result.putString("word", this.word)
      result.putBoolean("showNoMoreWords", this.showNoMoreWords)
      return result
    }
  }

  companion object {
    fun actionMainFragmentToCongratulationFragment(word: String, showNoMoreWords: Boolean):
        NavDirections = ActionMainFragmentToCongratulationFragment(word, showNoMoreWords)

    fun actionMainFragmentToNoMoreWordsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_mainFragment_to_noMoreWordsFragment)
  }
}
