package com.zenretra.guesstheword.data.db

object DataTablesNames {
    const val WORD_TABLE_NAME = "words"
    const val WORD_TABLE_NAME_RU = "words_ru"
    const val GUESSED_WORD_TABLE_NAME = "guessed_word_entity"
    const val GUESSED_WORD_TABLE_NAME_RU = "guessed_word_entity_ru"
}
