/*
 * Serves words and guessed ids from the Russian tables when the device locale language is
 * Language.RU, and from the English tables otherwise. Every method reads isRu afresh, so reads and
 * writes always hit the tables of the current language. Guessed ids leave as plain Long values.
 */
package com.zenretra.guesstheword.data.words

import android.content.Context
import com.zenretra.guesstheword.base.extensions.getLocaleLanguage
import com.zenretra.guesstheword.data.db.GuessedWordsDao
import com.zenretra.guesstheword.data.db.WordsDao
import com.zenretra.guesstheword.data.db.en.GuessedWordEntity
import com.zenretra.guesstheword.data.db.ru.GuessedWordEntityRu
import com.zenretra.guesstheword.domain.Language
import com.zenretra.guesstheword.domain.words.Word
import com.zenretra.guesstheword.domain.words.WordsDataSource

class WordsRepository(
    private val context: Context,
    private val wordsDao: WordsDao,
    private val guessedWordsDao: GuessedWordsDao
) : WordsDataSource {

    /**
     * Read on every call, so a language change while the app runs switches the tables.
     */
    private val isRu: Boolean
        get() = context.getLocaleLanguage() == Language.RU

    override suspend fun getWords(): List<Word> =
        if (isRu) wordsDao.getAllRu().map { it.toDomain() } else wordsDao.getAll().map { it.toDomain() }

    override suspend fun getGuessedWords(): List<Long> =
        if (isRu) guessedWordsDao.getAllRu().map { it.toLong() } else guessedWordsDao.getAll().map { it.toLong() }

    /**
     * Loads every guessed id of the current language and scans the list, so each call costs one
     * full query.
     */
    override suspend fun containsGuessedWordId(id: Long): Boolean = id in getGuessedWords()

    override suspend fun addGuessedWord(id: Long) {
        // Re-adding an id already present replaces its row, so duplicates never accumulate.
        if (isRu) guessedWordsDao.insertRu(GuessedWordEntityRu(id)) else guessedWordsDao.insert(GuessedWordEntity(id))
    }

    override suspend fun clearGuessedWords() {
        if (isRu) guessedWordsDao.clearRu() else guessedWordsDao.clear()
    }
}
