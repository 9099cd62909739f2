/*
 * Starts the app through AppHarness and checks what start-up sets up: the banner and rewarded ad,
 * both analytics senders, import of English and Russian words gated by the stored file hash,
 * filtering of guessed words, the locale's choice of word set, the empty state, and a one-time
 * reminder. Database calls go through offMain and use cases through runBlocking.
 */
package com.zenretra.guesstheword

import android.view.View
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.google.android.gms.ads.AdView
import com.zenretra.guesstheword.data.db.WordsDao
import com.zenretra.guesstheword.data.file.FileHelper
import com.zenretra.guesstheword.domain.words.GetWords
import com.zenretra.guesstheword.presentation.analytics.Analytics
import com.zenretra.guesstheword.presentation.analytics.AnalyticsSender
import com.zenretra.guesstheword.presentation.analytics.AppMetricaSender
import com.zenretra.guesstheword.presentation.analytics.ClickShare
import com.zenretra.guesstheword.presentation.analytics.FirebaseAnalyticsSender
import com.zenretra.guesstheword.presentation.reminder.Day1Worker
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

class AppStartTest : AppHarness() {

    @Test
    fun appStart() {
        val activity = launch()
        assertEquals(R.id.mainFragment, destination(activity))
        val banner = activity.findViewById<AdView>(R.id.adView)
        assertEquals(View.VISIBLE, banner.visibility)
        // The banner's visible text is only "Ad".
        assertEquals(listOf("Ad"), texts(banner))
        assertTrue(activity.isRewardedAdLoaded())
    }

    @Test
    fun noBannerWhenAdsAreOff() {
        settings.needShowAds = false
        assertEquals(View.GONE, launch().findViewById<AdView>(R.id.adView).visibility)
    }

    @Test
    fun analyticsReachBothSenders() {
        @Suppress("UNCHECKED_CAST")
        val senders = Analytics::class.java.getDeclaredField("senders").apply { isAccessible = true }
            .get(Analytics) as List<AnalyticsSender>
        assertEquals(listOf(FirebaseAnalyticsSender::class, AppMetricaSender::class), senders.takeLast(2).map { it::class })
        Analytics.sendEvent(ClickShare())
        // events() takes the second word of each FirebaseAnalytics log line, so the event name
        // must show up there.
        assertTrue("click_share" in events())
    }

    private val words get() = GlobalContext.get().get<WordsDao>()

    private fun serve() = offMain { runBlocking { GlobalContext.get().get<GetWords>().execute() } }

    @Test
    fun firstStartImportsBothLanguages() {
        val activity = launch()
        offMain { words.insert(words.getAll()); words.insertRu(words.getAllRu()) } // stored ids are replaced
        // Re-inserting every stored row leaves the counts at 5 English and 3 Russian words.
        assertEquals(5, offMain { words.getAll() }.size)
        assertEquals(3, offMain { words.getAllRu() }.size)
        // Import records the MD5 of words.json as the stored file hash.
        assertEquals(FileHelper.getMd5Hash(app, "words.json"), settings.fileHash)
        assertTrue(shownWord(activity) in listOf("cat", "sun", "apple", "ocean", "guitar"))
    }

    @Test
    fun wordsAreImportedAgainOnlyWhenTheFileChanged() {
        serve()
        offMain { words.clear() }
        // With the hash unchanged nothing is re-imported, so the emptied table serves no words.
        assertEquals(emptyList<Any>(), serve())
        settings.fileHash = "another file"
        // A different stored hash makes the next call import all 5 words again.
        assertEquals(5, serve().size)
    }

    @Test
    fun guessedWordsAreNotServed() {
        // Marks ids 1, 3 and 5 as guessed, leaving only 2 and 4 to serve.
        leaveOnly(2, 4)
        assertEquals(setOf(2L, 4L), serve().map { it.id }.toSet())
    }

    @Test
    @Config(qualifiers = "ru")
    fun russianDevicePlaysRussianWords() {
        val activity = launch()
        assertTrue(shownWord(activity) in listOf("кот", "море", "книга"))
        val letters = keys(activity).map { texts(it).single() }.filter { it.length == 1 }
        // ё is checked apart because it lies outside the Unicode range а..я.
        assertTrue(letters.isNotEmpty() && letters.all { it[0] in 'а'..'я' || it == "ё" })
    }

    @Test
    @Config(qualifiers = "fr")
    fun otherLanguagesPlayEnglishWords() {
        // A French locale falls back to the English words.
        assertTrue(shownWord(launch()) in listOf("cat", "sun", "apple", "ocean", "guitar"))
    }

    @Test
    fun noWordLeftOpensNoMoreWords() {
        // With no ids given, all five English words count as guessed.
        leaveOnly()
        assertEquals(R.id.noMoreWordsFragment, destination(launch()))
    }

    @Test
    fun firstStartSchedulesTheDay1ReminderOnce() {
        launch()
        assertFalse(settings.isFirstRun)
        // A second launch must not schedule the reminder again.
        launch()
        val work = WorkManager.getInstance(app).getWorkInfosByTag(Day1Worker::class.java.name).get()
        assertEquals(1, work.size)
        val spec = offMain { WorkManagerImpl.getInstance(app).workDatabase.workSpecDao().getWorkSpec(work[0].id.toString()) }
        // The single reminder waits one day before it runs.
        assertEquals(TimeUnit.DAYS.toMillis(1), spec.initialDelay)
    }
}
