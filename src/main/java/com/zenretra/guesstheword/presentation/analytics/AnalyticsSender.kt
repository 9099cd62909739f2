/*
 * One analytics destination; Analytics forwards each event to every registered sender.
 */
package com.zenretra.guesstheword.presentation.analytics

interface AnalyticsSender {
    fun sendEvent(event: AnalyticsEvent)
}
