/*
 * Room database module's AppDataSource, built on SharedPreferences with no members.
 */
package com.zenretra.guesstheword.data.app

import android.content.SharedPreferences
import com.zenretra.guesstheword.domain.app.AppDataSource

class AppRepository(
    private val prefs: SharedPreferences
): AppDataSource {
}
