/*
 * Analytics event with action click_start_over and no parameters.
 */
package com.zenretra.guesstheword.presentation.analytics

class ClickStartOver : AnalyticsEvent() {
    override val action = "click_start_over"
}
