/*
 * Analytics event with action no_more_words_screen and no parameters.
 */
package com.zenretra.guesstheword.presentation.analytics

class NoMoreWordsScreen : AnalyticsEvent() {
    override val action = "no_more_words_screen"
}
