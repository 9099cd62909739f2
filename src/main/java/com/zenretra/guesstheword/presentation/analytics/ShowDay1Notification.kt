/*
 * Analytics event with action show_day1_notification and no parameters.
 */
package com.zenretra.guesstheword.presentation.analytics

class ShowDay1Notification : AnalyticsEvent() {
    override val action = "show_day1_notification"

}
