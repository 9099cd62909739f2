/*
 * Contract for reading word entries and for keeping guessed word ids, which callers add one at a
 * time, test, list and clear.
 */
package com.zenretra.guesstheword.domain.words

interface WordsDataSource {
    suspend fun getWords() : List<Word>

    suspend fun getGuessedWords() : List<Long>
    suspend fun containsGuessedWordId(id: Long) : Boolean
    suspend fun addGuessedWord(id: Long)
    suspend fun clearGuessedWords()
}
