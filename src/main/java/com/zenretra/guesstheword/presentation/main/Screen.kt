/*
 * Screens posted by MainViewModel: congratulations on a guessed word, or no words left.
 */
package com.zenretra.guesstheword.presentation.main

sealed class Screen {
    class Congratulations(val word: String, val showNoMoreWords: Boolean = false) : Screen()
    object NoMoreWords : Screen()
}
