/*
 * Names the help action that each row stands for.
 */
package com.zenretra.guesstheword.presentation.help

enum class ViewType {
    OPEN_WORD,
    REMOVE_LETTERS,
    OPEN_LETTER,
    BUY
}
