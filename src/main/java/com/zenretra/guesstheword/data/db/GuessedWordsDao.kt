/*
 * Room DAO for guessed word ids, with the same four operations on the en and ru tables. The
 * methods are not suspend functions, so Room runs them on the calling thread, which by default
 * must not be the main thread.
 */
package com.zenretra.guesstheword.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zenretra.guesstheword.data.db.en.GuessedWordEntity
import com.zenretra.guesstheword.data.db.ru.GuessedWordEntityRu

@Dao
interface GuessedWordsDao {

    // EN
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(entity: GuessedWordEntity)

    @Query("SELECT * FROM guessed_word_entity")
    fun getAll(): List<GuessedWordEntity>

    @Query("select * from guessed_word_entity where id = :id")
    fun getById(id: Long): GuessedWordEntity

    /**
     * Removes every guessed id for en; the ru table is untouched.
     */
    @Query("Delete from guessed_word_entity")
    fun clear()

    // RU
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertRu(entity: GuessedWordEntityRu)

    @Query("SELECT * FROM guessed_word_entity_ru")
    fun getAllRu(): List<GuessedWordEntityRu>

    @Query("select * from guessed_word_entity_ru where id = :id")
    fun getByIdRu(id: Long): GuessedWordEntityRu

    @Query("Delete from guessed_word_entity_ru")
    fun clearRu()
}
