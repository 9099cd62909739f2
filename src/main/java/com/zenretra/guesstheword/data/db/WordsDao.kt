/*
 * Room DAO for stored words, with insert-all, read-all and delete-all on the en and ru tables.
 * Like the guessed-words DAO, it runs synchronously on the caller's thread.
 */
package com.zenretra.guesstheword.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zenretra.guesstheword.data.db.en.WordEntity
import com.zenretra.guesstheword.data.db.ru.WordEntityRu

@Dao
interface WordsDao {

    // EN
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(entities: List<WordEntity>)

    @Query("SELECT * FROM word_entity")
    fun getAll(): List<WordEntity>

    @Query("DELETE FROM word_entity")
    fun clear()

    // RU
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertRu(entities: List<WordEntityRu>)

    @Query("SELECT * FROM word_entity_ru")
    fun getAllRu(): List<WordEntityRu>

    @Query("DELETE FROM word_entity_ru")
    fun clearRu()
}
