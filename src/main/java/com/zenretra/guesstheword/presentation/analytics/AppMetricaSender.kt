package com.zenretra.guesstheword.presentation.analytics

import android.app.Application
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig

/**
 * Building this object activates the SDK, so create it once with the application context before
 * events are sent.
 */
class AppMetricaSender(app: Application) : AnalyticsSender {
    private val apiKey = "00000000-0000-0000-0000-000000000000"

    init {
        // Creating an extended library configuration.
        val config = YandexMetricaConfig.newConfigBuilder(apiKey).build()
        // Initializing the AppMetrica SDK.
        YandexMetrica.activate(app, config)
        // Automatic tracking of user activity.
        YandexMetrica.enableActivityAutoTracking(app)
    }

    override fun sendEvent(event: AnalyticsEvent) {
        // Null params reports the event by name only.
        YandexMetrica.reportEvent(event.action, event.params)
    }
}
