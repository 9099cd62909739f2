/*
 * Context and Activity helpers that copy text, read display size and locale language, hide the
 * keyboard, open store links and share text. Screen width and height both come from one private
 * metrics lookup on the default display. The two store-link helpers follow one pattern: try the
 * market link from string resources, and open the plain web link when no activity resolves the
 * first.
 */
package com.zenretra.guesstheword.base.extensions

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.DisplayMetrics
import android.view.Display
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.core.os.ConfigurationCompat
import com.zenretra.guesstheword.R
import com.zenretra.guesstheword.domain.Language

fun Context.copyInClipboard(text: String) {
    (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("", text))
}

@Suppress("DEPRECATION")
private fun Context.getDisplayMetrics(): DisplayMetrics {
    // Fills a fresh DisplayMetrics from the default display through deprecated calls, hence the
    // suppression above.
    val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val display: Display = windowManager.defaultDisplay
    val metrics = DisplayMetrics()
    display.getMetrics(metrics)
    return metrics
}

/**
 * Only the first locale in the configuration's list is used, and its language code goes to
 * Language.parse.
 */
fun Context.getLocaleLanguage(): Language = Language.parse(ConfigurationCompat.getLocales(resources.configuration)[0].language)

fun Context.getScreenHeight(): Int = getDisplayMetrics().heightPixels

fun Context.getScreenWidth(): Int = getDisplayMetrics().widthPixels

fun Activity.hideKeyboard() {
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // When nothing has focus, currentFocus is null and a null window token is passed.
    imm.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
}

fun Context.openMarketDeveloperURL() {
    val uri: Uri = Uri.parse(getString(R.string.link_dev_market))
    val goToMarket = Intent(Intent.ACTION_VIEW, uri)
    // resolveActivity is null when no installed app handles the market URI, so the web link is
    // opened instead.
    if (goToMarket.resolveActivity(packageManager) != null) {
        startActivity(goToMarket)
    } else {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.link_dev))))
    }
}

fun Context.openMarketURL() {
    val uri: Uri = Uri.parse(getString(R.string.link_app_market))
    val goToMarket = Intent(Intent.ACTION_VIEW, uri)
    if (goToMarket.resolveActivity(packageManager) != null) {
        startActivity(goToMarket)
    } else {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.link_app))))
    }
}

/**
 * Wraps the plain-text send intent in a chooser so the user picks the target app.
 */
fun Context.sendText(text: String, chooserTitle: String) {
    val sendIntent: Intent = Intent().apply {
        action = Intent.ACTION_SEND
        type = "text/plain"
        putExtra(Intent.EXTRA_TEXT, text)
    }
    startActivity(Intent.createChooser(sendIntent, chooserTitle))
}
