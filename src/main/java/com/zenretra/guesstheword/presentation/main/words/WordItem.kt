/*
 * One row of the word list: the word, its opening price and whether it is opened.
 */
package com.zenretra.guesstheword.presentation.main.words

import com.zenretra.guesstheword.domain.Coins

data class WordItem(val word: String, val price: Int = Coins.OPEN_FIRST_WORD_PRICE, val isOpened: Boolean = false)
