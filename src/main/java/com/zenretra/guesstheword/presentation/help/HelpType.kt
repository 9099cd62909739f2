/*
 * Chooses which section a help row shows when bound.
 */
package com.zenretra.guesstheword.presentation.help

enum class HelpType {
    COIN_PRICE,
    GIFT,
    REWARDED,
    BUY
}
