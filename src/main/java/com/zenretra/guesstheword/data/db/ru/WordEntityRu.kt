package com.zenretra.guesstheword.data.db.ru

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.zenretra.guesstheword.data.db.DataTablesNames
import com.zenretra.guesstheword.domain.words.Word

/**
 * Russian word table; ids are independent of the English table.
 */
@Entity(tableName = DataTablesNames.WORD_TABLE_NAME_RU)
class WordEntityRu(
    @PrimaryKey
    val id: Long,
    val words: List<String>,
    val word: String
) {
    /**
     * Produces the shared Word type used for both languages.
     */
    fun toDomain(): Word = Word(
        id = id,
        words = words,
        word = word
    )
}
