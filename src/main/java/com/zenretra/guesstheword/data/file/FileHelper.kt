/*
 * Reads bundled assets: getJson returns an asset's whole text, and getMd5Hash returns the asset's
 * MD5 digest as a hex string, so callers can detect changed content.
 */
package com.zenretra.guesstheword.data.file

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber
import java.math.BigInteger
import java.security.MessageDigest

class FileHelper {

    companion object {
        fun getJson(context: Context, file:String): String =
            context.assets.open(file).bufferedReader().use { it.readText() }

        /**
         * Any failure while opening or reading the asset is logged and reported to Crashlytics,
         * and an empty string is returned instead of an exception.
         */
        fun getMd5Hash(context: Context, file: String) = try {
            context.assets.open(file).use {
                val bytes = MessageDigest.getInstance("MD5").digest(it.readBytes())
                BigInteger(1, bytes).toString(16)
            }
        } catch (e: Exception) {
            Timber.e(e)
            FirebaseCrashlytics.getInstance().recordException(e)
            ""
        }
    }
}
