/*
 * Produces the words still to be guessed. It reloads data from the file only when the file
 * changed, then drops words whose ids are already guessed and shuffles the rest.
 */
package com.zenretra.guesstheword.domain.words

import com.zenretra.guesstheword.domain.OutputUseCase
import com.zenretra.guesstheword.domain.file.FileDataSource
import java.io.IOException

class GetWords(
    private val fileDataSource: FileDataSource,
    private val wordsDataSource: WordsDataSource
) : OutputUseCase<List<Word>> {
    @Throws(IOException::class)
    override suspend fun execute(): List<Word> {
        when {
            // The reload runs before the reads below, so getWords sees the file's current content.
            fileDataSource.checkIsFileChanged() -> {
                fileDataSource.updateAllFromFile()
            }
        }
        val words = wordsDataSource.getWords()
        val guessedWordsIds = wordsDataSource.getGuessedWords()
        // For example, ids 1, 2 and 3 with guessed [2] give 1 and 3 in random order; the result is
        // empty when every word is guessed.
        return words.filter { it.id !in guessedWordsIds }.shuffled()
    }
}
