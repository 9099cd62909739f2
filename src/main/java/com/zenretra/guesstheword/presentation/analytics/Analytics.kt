/*
 * Forwards each event to every registered sender in order; events sent while no sender is
 * registered are lost.
 */
package com.zenretra.guesstheword.presentation.analytics

object Analytics  {
    private val senders = mutableListOf<AnalyticsSender>()

    fun register(sender: AnalyticsSender) {
        senders.add(sender)
    }

    fun sendEvent(event: AnalyticsEvent) {
        senders.forEach { it.sendEvent(event) }
    }
}
