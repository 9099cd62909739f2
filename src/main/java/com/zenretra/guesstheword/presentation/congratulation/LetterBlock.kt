/*
 * Holds one letter, as a String, for a single block in the word list.
 */
package com.zenretra.guesstheword.presentation.congratulation

class LetterBlock(val letter: String)
