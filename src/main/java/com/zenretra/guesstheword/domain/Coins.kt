/*
 * Holds fixed coin amounts as compile-time constants: a starting total, earned amounts and several
 * prices.
 */
package com.zenretra.guesstheword.domain

object Coins {
    const val TOTAL_COINS_DEFAULT = 120

    const val EARNED_COINS_DEFAULT = 30
    /**
     * Three times EARNED_COINS_DEFAULT: 3 × 30 = 90.
     */
    const val EARNED_COINS_X3 = 90

    const val OPEN_LETTER_PRICE = 90
    const val OPEN_WORD_PRICE = 240
    const val REMOVE_LETTERS_PRICE = 180

    const val OPEN_FIRST_WORD_PRICE = 20
    const val OPEN_SECOND_WORD_PRICE = 15
    const val OPEN_THIRD_WORD_PRICE = 10

    const val BUY_PREMIUM_AND_COINS = 0
}
