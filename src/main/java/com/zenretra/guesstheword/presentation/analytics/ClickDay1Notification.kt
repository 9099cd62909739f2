/*
 * Event with no parameters, sent by MainActivity.checkIntent.
 */
package com.zenretra.guesstheword.presentation.analytics

class ClickDay1Notification : AnalyticsEvent() {
    override val action = "click_day1_notification"
}
