package com.zenretra.guesstheword

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.InitializationProvider
import org.robolectric.RuntimeEnvironment
import com.zenretra.guesstheword.presentation.MainActivity
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The README's start: the app as a phone launches it. Robolectric runs the manifest's App.onCreate,
 * the host starts the manifest's content provider, then MainActivity opens from the launcher
 * intent; the main looper runs until the first word shows, and the game screen is printed and
 * drawn to target/screenshot.png, on a phone-sized screen that shows all four hint words.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    /**
     * App.onCreate starts Koin; stopping it lets the next test's App start it again.
     */
    @After
    fun tearDown() = stopKoin()

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // Registered under the same authority the manifest gives it.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
        val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        val keys = activity.findViewById<RecyclerView>(R.id.rvKeys)
        // Up to 100 × 100 ms of looper time until keys arrive; later rounds then do nothing.
        repeat(100) {
            if ((keys.adapter?.itemCount ?: 0) == 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        println("Level: " + activity.findViewById<TextView>(R.id.tvLevel).text)
        println("Coins: " + activity.findViewById<TextView>(R.id.tvTotalCoins).text)
        println("Hint words: " + rows(activity.findViewById(R.id.rvWords)).joinToString(" | "))
        println("Keys: " + rows(keys).joinToString(" "))

        val window = activity.window.decorView
        // The decor view is laid out at the configured w411dp-h891dp size; NATIVE graphics mode is
        // what makes draw() produce real pixels.
        val bitmap = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
        window.draw(Canvas(bitmap))
        // The target folder must already exist; the output stream does not create it.
        val file = File("target/screenshot.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: " + file.absolutePath)
    }

    /** The shown texts of each row, in the adapter's order. */
    private fun rows(list: RecyclerView) = (0 until list.childCount).map { texts(list.getChildAt(it)).joinToString(" ") }

    private fun texts(view: View): List<String> = when {
        // Hidden views add nothing to a row's text.
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
