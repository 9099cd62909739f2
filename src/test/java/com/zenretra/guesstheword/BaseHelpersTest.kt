/*
 * Exercises the shared UI helpers inside a launched app: adapter change notifications, click
 * debouncing and double clicks, list-position margins, compound drawables and paint flags,
 * clipboard, keyboard and developer-page links, toolbar setup, and list replacement. Each test
 * states the exact results the helper must give, so the traces below show which inputs yield them.
 */
package com.zenretra.guesstheword

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.zenretra.guesstheword.base.OnSingleClickListener
import com.zenretra.guesstheword.base.ToolbarHelper
import com.zenretra.guesstheword.base.adapter.BaseDelegationAdapter
import com.zenretra.guesstheword.base.extensions.copyInClipboard
import com.zenretra.guesstheword.base.extensions.drawableTop
import com.zenretra.guesstheword.base.extensions.hideKeyboard
import com.zenretra.guesstheword.base.extensions.openMarketDeveloperURL
import com.zenretra.guesstheword.base.extensions.replaceByCondition
import com.zenretra.guesstheword.base.extensions.replaceByIndex
import com.zenretra.guesstheword.base.extensions.replaceByValue
import com.zenretra.guesstheword.base.extensions.requestKeyboardFocus
import com.zenretra.guesstheword.base.extensions.setBackgroundTintListExt
import com.zenretra.guesstheword.base.extensions.setDrawableColor
import com.zenretra.guesstheword.base.extensions.setDrawableEnd
import com.zenretra.guesstheword.base.extensions.setOnDoubleClickListener
import com.zenretra.guesstheword.base.extensions.startEndMargin
import com.zenretra.guesstheword.base.extensions.strikeThrough
import com.zenretra.guesstheword.base.extensions.topBottomMargin
import com.zenretra.guesstheword.base.extensions.drawableStart as textDrawableStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class BaseHelpersTest : AppHarness() {

    @Test
    fun adapterChangesNotifyTheirPositions() {
        // Trace: add("a") inserts at 0; add of two items inserts at 1 for 2; replace("x", 1)
        // changes 1 with no payload; replaceWithPayload changes 2 with "p"; remove(0) removes 0,
        // leaving x and y; clear gives a full onChanged.
        val adapter = BaseDelegationAdapter<String>()
        val seen = mutableListOf<String>()
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { seen += "all" }
            override fun onItemRangeInserted(start: Int, count: Int) { seen += "+$start,$count" }
            override fun onItemRangeRemoved(start: Int, count: Int) { seen += "-$start,$count" }
            override fun onItemRangeChanged(start: Int, count: Int, payload: Any?) { seen += "~$start,$count,$payload" }
        })
        adapter.add("a")
        adapter.add(listOf("b", "c"))
        adapter.replace("x", 1)
        adapter.replaceWithPayload("y", 2, "p")
        adapter.remove(0)
        assertEquals(2, adapter.itemCount)
        adapter.clear()
        assertEquals(0, adapter.itemCount)
        assertEquals(listOf("+0,1", "+1,2", "~1,1,null", "~2,1,p", "-0,1", "all"), seen)
    }

    @Test
    fun singleClicksShareOneWindowOf400Ms() {
        var clicks = 0
        val one = View(app).apply { setOnClickListener(OnSingleClickListener { clicks++ }) }
        val other = View(app).apply { setOnClickListener(OnSingleClickListener { clicks++ }) }
        // The click window is shared by all listeners, so the sleep makes sure no earlier click
        // still holds it.
        Thread.sleep(400)
        one.performClick()
        one.performClick()
        other.performClick()
        // Within 400 ms only the first click counts: the repeat on one and the click on other are
        // both dropped.
        assertEquals(1, clicks)
        Thread.sleep(400)
        other.performClick()
        // After the window passes, other counts, giving 2.
        assertEquals(2, clicks)
    }

    @Test
    fun doubleClickFiresAfterTheSingleClick() {
        val seen = mutableListOf<String>()
        val view = View(app).apply { setOnDoubleClickListener({ seen += "single" }, { seen += "double" }) }
        repeat(3) { view.performClick() }
        // The second of three quick clicks fires the double handler; the third starts a new
        // sequence and fires single.
        assertEquals(listOf("single", "double", "single"), seen)
    }

    @Test
    fun marginsDependOnThePositionInTheList() {
        val view = View(app).apply { layoutParams = RecyclerView.LayoutParams(1, 1) }
        fun margins() = (view.layoutParams as RecyclerView.LayoutParams).run { listOf(marginStart, marginEnd, topMargin, bottomMargin) }
        view.startEndMargin(1, 2, 3, 0, 3)
        view.topBottomMargin(4, 5, 6, 2, 3)
        // Position 0 of 3 gives start 1 and end 3; position 2, the last, gives top 6 and bottom 5.
        assertEquals(listOf(1, 3, 6, 5), margins())
        view.startEndMargin(1, 2, 3, 2, 3)
        view.topBottomMargin(4, 5, 6, 1, 3)
        // Position 2 of 3 gives start 3 and end 2; position 1, a middle one, gives top 6 and
        // bottom 6.
        assertEquals(listOf(3, 2, 6, 6), margins())
        val plain = View(app).apply { layoutParams = FrameLayout.LayoutParams(1, 1) }
        plain.startEndMargin(1, 2, 3, 0, 3)
        // Layout params other than RecyclerView.LayoutParams are left as they were, so marginStart
        // stays 0.
        assertEquals(0, (plain.layoutParams as FrameLayout.LayoutParams).marginStart)
    }

    @Test
    fun drawablesAndPaintFlags() {
        val text = TextView(app)
        text.setDrawableEnd(R.drawable.oval_gold)
        text.textDrawableStart = ColorDrawable(Color.RED)
        // Setting the start drawable clears the end slot, index 2 of the relative drawables.
        assertNull(text.compoundDrawablesRelative[2])
        text.setDrawableEnd(R.drawable.oval_gold)
        // Setting the end drawable again keeps the start one at index 0.
        assertNotNull(text.compoundDrawablesRelative[0])
        text.setDrawableColor(R.color.blue_2D9CDB)
        text.strikeThrough(true)
        // strikeThrough toggles only the strike-through bit of the paint flags.
        assertTrue(text.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG != 0)
        text.strikeThrough(false)
        assertFalse(text.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG != 0)

        val edit = EditText(app)
        edit.drawableTop = ColorDrawable(Color.RED)
        assertNotNull(edit.drawableTop)
        edit.setBackgroundTintListExt(ColorStateList.valueOf(Color.BLUE))
        // The tint helper leaves the background in place.
        assertNotNull(edit.background)
    }

    @Test
    fun clipboardKeyboardAndDeveloperPage() {
        app.copyInClipboard("word")
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("word", clipboard.primaryClip!!.getItemAt(0).text)

        val activity = launch()
        val edit = EditText(activity)
        activity.findViewById<FrameLayout>(android.R.id.content).addView(edit)
        val keyboard = shadowOf(app.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        edit.requestKeyboardFocus()
        // The shadow input manager reports the soft keyboard shown after focus, then hidden after
        // hideKeyboard.
        assertTrue(keyboard.isSoftInputVisible)
        activity.hideKeyboard()
        assertFalse(keyboard.isSoftInputVisible)

        activity.openMarketDeveloperURL()
        // With nothing able to handle the store link, the developer web link opens.
        assertEquals(app.getString(R.string.link_dev), shadowOf(app).nextStartedActivity.dataString)
        val market = Intent(Intent.ACTION_VIEW, Uri.parse(app.getString(R.string.link_dev_market)))
        shadowOf(app.packageManager).addResolveInfoForIntent(market, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "store"; name = "Store" }
        })
        activity.openMarketDeveloperURL()
        // Once an activity resolves the store link, that link opens instead.
        assertEquals(market.dataString, shadowOf(app).nextStartedActivity.dataString)
    }

    @Test
    fun toolbarTakesTheTitleAndGoesBack() {
        val activity = launch()
        val toolbar = Toolbar(activity)
        // The fragment shown in the nav host drives the activity's action bar; true turns on the
        // up button.
        ToolbarHelper(navHost(activity).childFragmentManager.fragments[0], toolbar).setupToolbar("Title", true)
        assertEquals("Title", activity.supportActionBar!!.title)
        assertTrue(activity.supportActionBar!!.displayOptions and ActionBar.DISPLAY_HOME_AS_UP != 0)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it.hasOnClickListeners() }.performClick()
        // Tapping the toolbar's clickable child, the up button, finishes the activity.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun listReplacementsReturnNewLists() {
        val list = listOf(1, 2, 1)
        assertEquals(listOf(1, 9, 1), list.replaceByIndex(1, 9))
        // replaceByValue replaces every element equal to 1, not just the first.
        assertEquals(listOf(9, 2, 9), list.replaceByValue(1, 9))
        // Elements matching the predicate, here only 2, become 0.
        assertEquals(listOf(1, 0, 1), list.replaceByCondition(0) { it > 1 })
        // The source list is unchanged: each replacement returns a new list.
        assertEquals(listOf(1, 2, 1), list)
    }
}
