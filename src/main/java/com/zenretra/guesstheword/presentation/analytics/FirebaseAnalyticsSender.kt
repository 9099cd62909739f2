package com.zenretra.guesstheword.presentation.analytics

import android.app.Application
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Params travel as strings; an event without params is logged by name only.
 */
class FirebaseAnalyticsSender(app: Application) : AnalyticsSender {
    private val firebaseAnalytics = FirebaseAnalytics.getInstance(app)

    override fun sendEvent(event: AnalyticsEvent) {
        // Empty params still produce an empty bundle. Only null params leave the bundle null.
        val bundle = event.params?.let { params ->
            Bundle().apply { params.forEach { (key, value) -> putString(key, value.toString()) } }
        }
        firebaseAnalytics.logEvent(event.action, bundle)
    }
}
