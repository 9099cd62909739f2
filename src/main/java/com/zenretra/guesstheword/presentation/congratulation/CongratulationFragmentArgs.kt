/*
 * Packs and unpacks the two navigation arguments, a word and a showNoMoreWords flag, to and from a
 * Bundle. toBundle and fromBundle use the same keys, so a bundle made by one is read back by the
 * other. fromBundle throws IllegalArgumentException when either key is missing or when word is
 * null.
 */
package com.zenretra.guesstheword.presentation.congratulation

import android.os.Bundle
import androidx.navigation.NavArgs

data class CongratulationFragmentArgs(
  val word: String,
  val showNoMoreWords: Boolean
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("word", this.word)
    result.putBoolean("showNoMoreWords", this.showNoMoreWords)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): CongratulationFragmentArgs {
      // Set before any value is read, so the values are unparceled with this class's loader.
      bundle.classLoader = CongratulationFragmentArgs::class.java.classLoader
      val __word : String?
      if (bundle.containsKey("word")) {
        __word = bundle.getString("word")
        if (__word == null) {
          throw IllegalArgumentException("Argument \"word\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"word\" is missing and does not have an android:defaultValue")
      }
      val __showNoMoreWords : Boolean
      if (bundle.containsKey("showNoMoreWords")) {
        __showNoMoreWords = bundle.getBoolean("showNoMoreWords")
      } else {
        throw IllegalArgumentException("Required argument \"showNoMoreWords\" is missing and does not have an android:defaultValue")
      }
      return CongratulationFragmentArgs(__word, __showNoMoreWords)
    }
  }
}
