// Stand-in for Firebase Analytics (events go to Google's servers): events go to the log.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log

class FirebaseAnalytics private constructor() {
    /**
     * Logs any name, unlike Firebase.
     */
    fun logEvent(name: String, params: Bundle?) {
        Log.i("FirebaseAnalytics", "logEvent $name $params")
    }

    companion object {
        private val instance = FirebaseAnalytics()

        fun getInstance(context: Context) = instance
    }
}
