/*
 * billing_error analytics event that carries the given data map as its parameters.
 */
package com.zenretra.guesstheword.presentation.analytics

class BillingError(val data: Map<String, Any>) : AnalyticsEvent() {
    override val action = "billing_error"
    override val params: Map<String, Any> = data
}
