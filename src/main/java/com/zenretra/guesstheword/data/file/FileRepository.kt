/*
 * Keeps the word tables in step with the bundled words.json asset. checkIsFileChanged compares the
 * hash stored in settings with the asset's current MD5. updateAllFromFile wipes both tables,
 * parses the asset and sends each language block to the Russian or default table. It stores the
 * new hash last.
 */
package com.zenretra.guesstheword.data.file

import android.content.Context
import com.google.gson.Gson
import com.zenretra.guesstheword.data.db.WordsDao
import com.zenretra.guesstheword.data.db.en.WordEntity
import com.zenretra.guesstheword.data.db.ru.WordEntityRu
import com.zenretra.guesstheword.data.settings.SettingsPreferences
import com.zenretra.guesstheword.domain.Language
import com.zenretra.guesstheword.domain.file.FileDataSource

class FileRepository(
    private val context: Context,
    private val settings: SettingsPreferences,
    private val wordsDao: WordsDao
) : FileDataSource {

    companion object {
        private const val WORDS_FILE = "words.json"
    }

    private val gson = Gson()

    private fun clearDatabase() {
        wordsDao.clear()
        wordsDao.clearRu()
    }

    private fun insertWords(fileWords: List<FileWord>) {
        wordsDao.insert(fileWords.map { WordEntity(it.id, it.words, it.word) })
    }

    private fun insertWordsRu(fileWords: List<FileWord>) {
        wordsDao.insertRu(fileWords.map { WordEntityRu(it.id, it.words, it.word) })
    }

    private fun parseJsonFile(): List<FileItem> {
        val jsonString = FileHelper.getJson(context, WORDS_FILE)
        // Gson fills these classes by reflection, so the JSON must be a top-level array of objects
        // with language and words fields.
        return gson.fromJson(jsonString, Array<FileItem>::class.java).toList()
    }

    private fun saveFileHash(){
        settings.fileHash = FileHelper.getMd5Hash(context, WORDS_FILE)
    }

    override suspend fun checkIsFileChanged(): Boolean {
        val currentFileHash = settings.fileHash
        val assetFileHash = FileHelper.getMd5Hash(context, WORDS_FILE)
        return currentFileHash != assetFileHash
    }

    override suspend fun updateAllFromFile() {
        clearDatabase()
        val file = parseJsonFile()
        file.forEach { fileItem ->
            when (Language.parse(fileItem.language)) {
                Language.RU -> insertWordsRu(fileItem.words)
                else -> insertWords(fileItem.words)
            }
        }
        // The hash is saved only after every insert, so a throw while clearing, parsing or
        // inserting leaves the old hash and the stored value never marks an unfinished import as
        // done.
        saveFileHash()
    }

}
