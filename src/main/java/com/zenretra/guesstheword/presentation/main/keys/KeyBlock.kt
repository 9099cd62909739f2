/*
 * Models keyboard cells: hideable letter keys plus single clear and help keys.
 */
package com.zenretra.guesstheword.presentation.main.keys

sealed class KeyBlock {
    data class Letter(
        val letter: String,
        val isHidden: Boolean = false
    ) : KeyBlock()

    object Clear : KeyBlock()
    object Help : KeyBlock()
}
