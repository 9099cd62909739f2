/*
 * Maps a language code string to an enum constant, falling back to English.
 */
package com.zenretra.guesstheword.domain

enum class Language(val value: String) {
    EN("en"),
    RU("ru");

    companion object {
        fun parse(value: String): Language {
            values().forEach { language ->
                if (language.value == value) {
                    return language
                }
            }
            // Reached for any code that matches no constant; for example, parse("de") gives EN.
            // Matching is case-sensitive.
            return EN
        }
    }
}
