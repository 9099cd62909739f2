/*
 * Room row marking one ru word as guessed by its id; toLong returns that id.
 */
package com.zenretra.guesstheword.data.db.ru

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.zenretra.guesstheword.data.db.DataTablesNames

@Entity(tableName = DataTablesNames.GUESSED_WORD_TABLE_NAME_RU)
class GuessedWordEntityRu(
    @PrimaryKey
    val id: Long
) {
    fun toLong(): Long = id
}
