package com.zenretra.guesstheword.data.db.en

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.zenretra.guesstheword.data.db.DataTablesNames
import com.zenretra.guesstheword.domain.words.Word

/**
 * The words list is persisted through GeneralTypeConverter as JSON text.
 */
@Entity(tableName = DataTablesNames.WORD_TABLE_NAME)
class WordEntity(
    @PrimaryKey
    val id: Long,
    val words: List<String>,
    val word: String
) {
    /**
     * Maps to the same Word type as WordEntityRu, so callers do not see the language.
     */
    fun toDomain(): Word = Word(
        id = id,
        words = words,
        word = word
    )
}
