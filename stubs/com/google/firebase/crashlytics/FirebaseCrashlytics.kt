// Stand-in for Firebase Crashlytics (reports go to Google's servers): exceptions go to the log.
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {
    fun recordException(throwable: Throwable) {
        Log.e("FirebaseCrashlytics", "recordException", throwable)
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        fun getInstance() = instance
    }
}
