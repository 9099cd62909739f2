/*
 * Removes all guessed word ids by delegating to WordsDataSource.clearGuessedWords, taking no
 * input.
 */
package com.zenretra.guesstheword.domain.words

import com.zenretra.guesstheword.domain.UseCase

class ClearGuessedWords(
    private val wordsDataSource: WordsDataSource
) : UseCase {
    override suspend fun execute() {
        wordsDataSource.clearGuessedWords()
    }
}
