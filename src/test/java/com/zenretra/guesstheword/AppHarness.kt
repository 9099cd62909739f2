package com.zenretra.guesstheword

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.work.impl.WorkManagerImpl
import com.appcoins.sdk.billing.BillingClientStandIn
import com.google.gson.Gson
import com.zenretra.guesstheword.data.db.GuessedWordsDao
import com.zenretra.guesstheword.data.db.en.GuessedWordEntity
import com.zenretra.guesstheword.data.file.FileHelper
import com.zenretra.guesstheword.data.file.FileItem
import com.zenretra.guesstheword.data.settings.SettingsPreferences
import com.zenretra.guesstheword.presentation.MainActivity
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import java.time.Duration
import kotlin.concurrent.thread

/**
 * Runs the app as Start does: the manifest's App, its content provider, MainActivity from the
 * launcher intent. Koin and WorkManager live once per process on a phone, so both are reset after
 * each test, as Robolectric makes a new App for every test in one JVM.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
abstract class AppHarness {
    val app: App get() = RuntimeEnvironment.getApplication() as App
    val settings: SettingsPreferences get() = GlobalContext.get().get()

    @Before
    fun startHost() {
        // Clears billing state left over from the previous test.
        BillingClientStandIn.reset()
        // Runs the app's startup initializers under the authority the manifest declares.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
    }

    @After
    fun stopHost() {
        stopKoin()
        // Clears these static singletons by reflection so the next test's App can create them
        // again. A renamed field makes this throw NoSuchFieldException.
        listOf(WorkManagerImpl::class.java to "sDefaultInstance", WorkManagerImpl::class.java to "sDelegatedInstance",
            AppInitializer::class.java to "sInstance").forEach { (type, field) ->
            type.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
    }

    fun launch(intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)): MainActivity =
        shown(Robolectric.buildActivity(MainActivity::class.java, intent).setup()).get()

    /** Waits until the activity of [controller] shows its first screen. */
    fun shown(controller: ActivityController<MainActivity>) = controller.also {
        // The screen counts as ready once the keyboard has keys, or once navigation has left the
        // main screen, as when no words are left.
        waitUntil { keys(it.get()).isNotEmpty() || destination(it.get()) != R.id.mainFragment }
    }

    /** Runs the main looper while the app's background work goes on, until [done] holds. */
    fun waitUntil(done: () -> Boolean) {
        // A ten-second limit, expressed in nanoseconds.
        val end = System.nanoTime() + 10_000_000_000
        while (!done()) {
            check(System.nanoTime() < end) { "timed out" }
            // Advances the looper by 50 ms, then gives background threads 10 ms of real time.
            idle(50)
            Thread.sleep(10)
        }
        idle(500)
    }

    fun idle(millis: Long = 500) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    fun navHost(activity: MainActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

    fun destination(activity: MainActivity) = navHost(activity).navController.currentDestination?.id

    fun rows(activity: MainActivity, list: Int): List<View> {
        val view = activity.findViewById<RecyclerView>(list) ?: return emptyList()
        return (0 until view.childCount).map { view.getChildAt(it) }
    }

    fun keys(activity: MainActivity) = rows(activity, R.id.rvKeys)

    /** The texts that show in [view] and under it. */
    fun texts(view: View): List<String> = when {
        // A hidden or fully transparent view counts as showing no text.
        view.visibility != View.VISIBLE || view.alpha == 0f -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun text(activity: MainActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** Taps the first key that shows [letter] and still takes taps. */
    fun tapKey(activity: MainActivity, letter: String) {
        // Throws NoSuchElementException when no clickable key shows the letter.
        keys(activity).first { texts(it) == listOf(letter) && it.hasOnClickListeners() }.performClick()
        idle()
    }

    /** The word of words.json whose first hint shows on the game screen. */
    fun shownWord(activity: MainActivity): String {
        // single() throws unless the first row shows exactly one text.
        val hint = texts(rows(activity, R.id.rvWords)[0]).single()
        val items = Gson().fromJson(FileHelper.getJson(app, "words.json"), Array<FileItem>::class.java)
        // Matches on the first hint, so if two words share that hint, the first one wins.
        return items.flatMap { it.words }.first { it.words[0] == hint }.word
    }

    /** Marks every English word but those of [ids] as guessed, before the game screen opens. */
    fun leaveOnly(vararg ids: Long) = offMain {
        // Covers only ids 1 to 5. Calling leaveOnly() with no ids marks all five as guessed.
        val dao = GlobalContext.get().get<GuessedWordsDao>()
        (1L..5L).filter { it !in ids }.forEach { dao.insert(GuessedWordEntity(it)) }
    }

    fun guess(activity: MainActivity, word: String) = word.forEach { tapKey(activity, it.toString()) }

    fun snackbar(activity: MainActivity): String? =
        activity.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

    /** Room refuses the main thread, as on a phone. */
    fun <T> offMain(block: () -> T): T {
        var result: Result<T>? = null
        // Runs the block on a new thread and rethrows any failure on the calling thread.
        thread { result = runCatching(block) }.join()
        return result!!.getOrThrow()
    }

    /**
     * Takes the second space-separated token of each log line. A line with no space throws.
     */
    fun events() = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg.split(" ")[1] }
}
