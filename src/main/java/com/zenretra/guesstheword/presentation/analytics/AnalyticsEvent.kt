/*
 * Base analytics event: an action name plus optional parameters, which are null by default.
 */
package com.zenretra.guesstheword.presentation.analytics

abstract class AnalyticsEvent{
    open val params: Map<String, Any>? = null
    abstract val action: String
}
