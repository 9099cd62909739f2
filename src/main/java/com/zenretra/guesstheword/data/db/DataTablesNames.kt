/*
 * Table names for the English and Russian word and guessed-word tables, matching those the
 * database creates.
 */
package com.zenretra.guesstheword.data.db

object DataTablesNames {
    const val WORD_TABLE_NAME = "word_entity"
    const val WORD_TABLE_NAME_RU = "word_entity_ru"
    const val GUESSED_WORD_TABLE_NAME = "guessed_word_entity"
    const val GUESSED_WORD_TABLE_NAME_RU = "guessed_word_entity_ru"
}
