/*
 * Covers the screen shown once no words are left: the report of its display, the rate, share and
 * start-over buttons. `noMoreWords` sets up an empty word pool and checks the app opens straight
 * on this screen. `tap` clicks a view, idles and returns the intent the app started, if any, so
 * tests assert on intents rather than on other apps.
 */
package com.zenretra.guesstheword

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import com.zenretra.guesstheword.data.db.GuessedWordsDao
import com.zenretra.guesstheword.presentation.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf

class NoMoreWordsTest : AppHarness() {

    private fun noMoreWords(): MainActivity {
        // With no arguments, the launch below must land on the no-more-words screen, as the assert
        // requires.
        leaveOnly()
        return launch().also { assertEquals(R.id.noMoreWordsFragment, destination(it)) }
    }

    private fun tap(activity: MainActivity, id: Int): Intent? {
        activity.findViewById<View>(id).performClick()
        idle()
        // Returns the earliest intent started and not yet read, or null when the click started
        // none.
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun screenIsReported() {
        noMoreWords()
        assertTrue("no_more_words_screen" in events())
    }

    @Test
    fun rateOpensTheWebPageWithoutAStoreApp() {
        // Nothing resolves the store link here, so the web link is opened instead.
        val intent = tap(noMoreWords(), R.id.btnRate)!!
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(app.getString(R.string.link_app), intent.dataString)
        assertTrue("click_rate" in events())
    }

    @Test
    fun rateOpensTheStoreApp() {
        val market = Intent(Intent.ACTION_VIEW, Uri.parse(app.getString(R.string.link_app_market)))
        // Registering a handler makes the store link resolvable, so the store intent is started.
        shadowOf(app.packageManager).addResolveInfoForIntent(market, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "store"; name = "Store" }
        })
        assertEquals(market.dataString, tap(noMoreWords(), R.id.btnRate)!!.dataString)
    }

    @Test
    fun shareOpensTheChooser() {
        val intent = tap(noMoreWords(), R.id.btnShare)!!
        assertEquals(Intent.ACTION_CHOOSER, intent.action)
        // The chooser wraps the actual send intent, which carries the share text.
        val send = intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(app.getString(R.string.share_text), send.getStringExtra(Intent.EXTRA_TEXT))
        assertTrue("click_share" in events())
    }

    @Test
    fun startOverServesTheWordsAgain() {
        settings.level = 7
        settings.totalCoins = 3
        val activity = noMoreWords()
        // Start over sets level 7 back to 1 and 3 coins back to 120, and clears every guessed
        // word, so the game screen serves words again.
        tap(activity, R.id.btnStartOver)
        waitUntil { destination(activity) == R.id.mainFragment && keys(activity).isNotEmpty() }
        assertEquals(1, settings.level)
        assertEquals(120, settings.totalCoins)
        assertEquals("1", text(activity, R.id.tvLevel))
        assertEquals("120", text(activity, R.id.tvTotalCoins))
        assertEquals(emptyList<Any>(), offMain { GlobalContext.get().get<GuessedWordsDao>().getAll() })
        assertTrue("click_start_over" in events())
    }
}
