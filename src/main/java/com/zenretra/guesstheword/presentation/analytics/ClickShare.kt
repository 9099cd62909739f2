/*
 * Analytics event with action click_share and no parameters.
 */
package com.zenretra.guesstheword.presentation.analytics

class ClickShare : AnalyticsEvent() {
    override val action = "click_share"
}
