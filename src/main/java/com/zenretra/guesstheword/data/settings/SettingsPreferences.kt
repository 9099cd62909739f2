/*
 * Wraps SharedPreferences in typed properties for game progress, ad display and coin price
 * strings, and also delegates the full SharedPreferences interface to prefs. Each getter reads its
 * key with a fixed default. Each setter writes through edit().apply(), which updates memory at
 * once and persists to disk asynchronously.
 */
package com.zenretra.guesstheword.data.settings

import android.content.Context
import android.content.SharedPreferences
import com.zenretra.guesstheword.domain.Coins

class SettingsPreferences(
    private val context: Context,
    private val prefs: SharedPreferences
) : SharedPreferences by prefs {

    companion object {
        private const val KEY_COINS_1_PRICE = "coins_1_price"
        private const val KEY_COINS_2_PRICE = "coins_2_price"
        private const val KEY_FIRST_RUN = "first_run"
        private const val KEY_NEED_SHOW_ADS = "need_show_ads"
        private const val FILE_HASH_KEY = "file_hash"
        private const val LEVEL_KEY = "level"
        private const val TOTAL_COINS_KEY = "total_coins"

        private const val NEED_SHOW_ADS_DEFAULT = true
        private const val LEVEL_DEFAULT = 1
        private const val EMPTY_STRING = ""
    }

    /**
     * Defaults to true until something stores false, so a fresh install reads as a first run.
     */
    var isFirstRun: Boolean
        get() = prefs.getBoolean(KEY_FIRST_RUN, true)
        set(value) = edit().putBoolean(KEY_FIRST_RUN, value).apply()

    /**
     * getString may return null when null was stored, so it is mapped to the empty default.
     * FileRepository compares this value with the asset's current MD5 to decide whether to
     * reimport.
     */
    var fileHash: String
        get() = prefs.getString(FILE_HASH_KEY, EMPTY_STRING) ?: EMPTY_STRING
        set(value) = edit().putString(FILE_HASH_KEY, value).apply()

    var level: Int
        get() = prefs.getInt(LEVEL_KEY, LEVEL_DEFAULT)
        set(value) = edit().putInt(LEVEL_KEY, value).apply()

    var totalCoins: Int
        get() = prefs.getInt(TOTAL_COINS_KEY, Coins.TOTAL_COINS_DEFAULT)
        set(value) = edit().putInt(TOTAL_COINS_KEY, value).apply()

    /**
     * Java callers see this getter as needShowAds() rather than getNeedShowAds().
     */
    @get:JvmName("needShowAds")
    var needShowAds: Boolean
        get() = prefs.getBoolean(KEY_NEED_SHOW_ADS, NEED_SHOW_ADS_DEFAULT)
        set(value) = edit().putBoolean(KEY_NEED_SHOW_ADS, value).apply()

    var coins1Price: String
        get() = prefs.getString(KEY_COINS_1_PRICE, EMPTY_STRING) ?: EMPTY_STRING
        set(price) = edit().putString(KEY_COINS_1_PRICE, price).apply()

    var coins2Price: String
        get() = prefs.getString(KEY_COINS_2_PRICE, EMPTY_STRING) ?: EMPTY_STRING
        set(price) = edit().putString(KEY_COINS_2_PRICE, price).apply()

    fun resetPremiumFeatures(){

    }
}
