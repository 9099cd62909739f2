package com.zenretra.guesstheword.presentation.main.words

/**
 * Words start hidden with a price of 20.
 */
data class WordItem(val word: String, val price: Int = 20, val isOpened: Boolean = false)
