/*
 * One slot of the word row, holding a letter or marked empty.
 */
package com.zenretra.guesstheword.presentation.main.word

data class LetterBlock(val letter: String = "", val isEmpty: Boolean = false)
