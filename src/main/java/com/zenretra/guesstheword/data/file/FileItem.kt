/*
 * One language's block of words, as Gson parses it from the words asset.
 */
package com.zenretra.guesstheword.data.file

class FileItem(
    val language: String,
    val words: List<FileWord>
)
