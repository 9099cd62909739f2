/*
 * Holds one entry; its id is the value that guessed-word tracking stores and filters on.
 */
package com.zenretra.guesstheword.domain.words

data class Word(val id: Long, val words: List<String>, val word: String)
