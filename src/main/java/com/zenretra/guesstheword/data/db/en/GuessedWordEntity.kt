/*
 * Room row marking one en word as guessed by its id; toLong returns that id.
 */
package com.zenretra.guesstheword.data.db.en

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.zenretra.guesstheword.data.db.DataTablesNames

@Entity(tableName = DataTablesNames.GUESSED_WORD_TABLE_NAME)
class GuessedWordEntity(
    @PrimaryKey
    val id: Long
) {
    fun toLong(): Long = id
}
