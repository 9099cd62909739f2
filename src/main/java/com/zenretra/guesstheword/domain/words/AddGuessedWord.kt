/*
 * Records a word id as guessed through WordsDataSource, skipping ids already stored so the same id
 * is not added twice.
 */
package com.zenretra.guesstheword.domain.words

import com.zenretra.guesstheword.domain.InputUseCase

class AddGuessedWord(
    private val wordsDataSource: WordsDataSource
) : InputUseCase<AddGuessedWord.Params> {
    override suspend fun execute(params: Params) {
        if(wordsDataSource.containsGuessedWordId(params.id).not()) {
            wordsDataSource.addGuessedWord(params.id)
        }
    }

    /**
     * Carries the id of the word to mark as guessed.
     */
    class Params(val id: Long)
}
