/*
 * Analytics event event_with_data_example that carries the given data map as its parameters.
 */
package com.zenretra.guesstheword.presentation.analytics

class EventWithDataExample(val data: Map<String, Any>) : AnalyticsEvent() {
    override val action = "event_with_data_example"
    override val params: Map<String, Any> = data
}
