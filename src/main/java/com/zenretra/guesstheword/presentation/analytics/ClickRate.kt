/*
 * Analytics event with action click_rate and no parameters.
 */
package com.zenretra.guesstheword.presentation.analytics

class ClickRate : AnalyticsEvent() {
    override val action = "click_rate"

}
