/*
 * Converts List<String> columns to JSON text for Room and back again, using one shared Gson
 * instance.
 */
package com.zenretra.guesstheword.data.db

import androidx.room.TypeConverter
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import timber.log.Timber

class GeneralTypeConverter {

    private val gson = Gson()

    @TypeConverter
    fun fromStringList(words: List<String>): String {
        return gson.toJson(words)
    }

    @TypeConverter
    fun toStringList(value: String): List<String> {
        // Malformed JSON is logged and sent to Crashlytics, and the read returns an empty list
        // instead of failing.
        return try {
            gson.fromJson(value, object : TypeToken<List<String>>() {}.type)
        } catch (e: Exception) {
            Timber.e(e)
            FirebaseCrashlytics.getInstance().recordException(e)
            emptyList()
        }
    }
}
