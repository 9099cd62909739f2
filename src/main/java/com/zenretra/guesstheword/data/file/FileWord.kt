/*
 * One parsed word entry with an id, a word and a list of strings.
 */
package com.zenretra.guesstheword.data.file

class FileWord(
    val id: Long,
    val word: String,
    val words: List<String>
)
