package com.zenretra.guesstheword

import android.app.Dialog
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.appcoins.sdk.billing.BillingClientStandIn
import com.google.android.gms.ads.AdView
import com.zenretra.guesstheword.data.db.GuessedWordsDao
import com.zenretra.guesstheword.domain.words.Word
import com.zenretra.guesstheword.presentation.MainActivity
import com.zenretra.guesstheword.presentation.help.HelpDialogFragment
import com.zenretra.guesstheword.presentation.main.MainViewModel
import com.zenretra.guesstheword.presentation.main.WordResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer

class GameScreenTest : AppHarness() {

    /**
     * One string per letter slot: the slot's visible texts joined, so an empty slot reads "".
     */
    private fun slots(activity: MainActivity) = rows(activity, R.id.rvWordLetters).map { texts(it).joinToString("") }

    /**
     * One string per key; a key already used shows no text and reads "".
     */
    private fun shownKeys(activity: MainActivity) = keys(activity).map { texts(it).joinToString("") }

    private fun coins(activity: MainActivity) = text(activity, R.id.tvTotalCoins).toInt()

    /**
     * Asks the provider of the current navigation fragment, so it returns the view model that
     * fragment already holds; `!!` fails the test if no primary fragment is set.
     */
    private fun game(activity: MainActivity) =
        ViewModelProvider(navHost(activity).childFragmentManager.primaryNavigationFragment!!)[MainViewModel::class.java]

    @Test
    fun guessAWord() {
        val activity = launch()
        val word = shownWord(activity)
        val hints = rows(activity, R.id.rvWords).map { texts(it) }
        // Four hint rows: the first is open, and each of the three locked rows ends with its price
        // of 20.
        assertEquals(4, hints.size)
        hints.drop(1).forEach { assertEquals("20", it.last()) }
        assertEquals(List(word.length) { "" }, slots(activity))
        val keys = shownKeys(activity)
        // Clear ends the first half of the grid and Help is the last key; with 10 keys, Clear sits
        // at index 10 / 2 - 1 = 4.
        assertEquals("Clear", keys[keys.size / 2 - 1])
        assertEquals("Help", keys.last())
        assertTrue(keys.containsAll(word.map { it.toString() }))

        // The reversed word counts as wrong, so the slots empty, the screen stays, and every key
        // comes back in its original order.
        guess(activity, word.reversed())
        waitUntil { slots(activity).all { it.isEmpty() } }
        assertEquals(R.id.mainFragment, destination(activity))
        assertEquals(keys, shownKeys(activity))

        guess(activity, word)
        waitUntil { destination(activity) == R.id.congratulationFragment }
        // The query runs through `offMain`, away from the main thread; one guessed word is
        // recorded after the win.
        assertEquals(1, offMain { GlobalContext.get().get<GuessedWordsDao>().getAll() }.size)
    }

    @Test
    fun aNewWordOnTheSameScreenReplacesHintsSlotsAndKeys() {
        leaveOnly(1)
        val activity = launch()
        Thread.sleep(400) // hint words take one tap in 400 ms
        rows(activity, R.id.rvWords)[1].performClick()
        // Opening one hint costs 20, taking 120 down to 100.
        waitUntil { coins(activity) == 100 }
        @Suppress("UNCHECKED_CAST")
        (game(activity).wordResultLiveData as MutableLiveData<WordResult>).value =
            WordResult(Word(5, listOf("music", "strings", "rock", "play"), "guitar"))
        idle()
        // Only the first hint of the new word is open, the others show one dot per letter, and all
        // three prices are back at 20, so nothing unlocked for the old word carries over.
        assertEquals(listOf(listOf("music"), listOf("•••••••", "20"), listOf("••••", "20"), listOf("••••", "20")),
            rows(activity, R.id.rvWords).map { texts(it) })
        // "guitar" gives six empty slots.
        assertEquals(List(6) { "" }, slots(activity))
        // 6 + 6 + 2: twice the six letters, plus Clear and Help.
        assertEquals(6 + 6 + 2, keys(activity).size)
    }

    @Test
    fun everySoundPlayerIsReleasedWhenItsSoundEnds() {
        val players = mutableListOf<ShadowMediaPlayer>()
        // Every sound reports a 100 ms duration with no preparation delay, so it ends well within
        // the one-second idle below.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        // Collects each player as it is created, so the test can check every one afterwards.
        ShadowMediaPlayer.setCreateListener { _, player -> players += player }
        val activity = launch()
        guess(activity, shownWord(activity).take(2))
        idle(1000)
        // Three players were created for this sequence, and each one reached END, meaning it was
        // released.
        assertEquals(3, players.size)
        assertTrue(players.all { it.state == ShadowMediaPlayer.State.END })
    }

    @Test
    fun keyGridSizeFollowsTheWordLength() {
        leaveOnly(1)
        assertEquals(8 + 2, keys(launch()).size)
    }

    @Test
    fun clearKeyEmptiesTheRowAndBringsKeysBack() {
        val activity = launch()
        val word = shownWord(activity)
        val keys = shownKeys(activity)
        guess(activity, word.take(2))
        assertEquals(word.take(2), slots(activity).joinToString(""))
        // The two used keys turn blank while the rest keep their letters.
        assertEquals(keys.size - 2, shownKeys(activity).count { it.isNotEmpty() })

        keys(activity).first { texts(it) == listOf("Clear") }.performClick()
        idle()
        assertTrue(slots(activity).all { it.isEmpty() })
        assertEquals(keys, shownKeys(activity))
    }

    @Test
    fun lockedHintWordsCost20Then15Then10() {
        val activity = launch()
        // Unlocks the three locked hints in order, recording what each one cost.
        val paid = (1..3).map {
            val before = coins(activity)
            Thread.sleep(400) // hint words take one tap in 400 ms
            rows(activity, R.id.rvWords)[it].performClick()
            waitUntil { coins(activity) != before }
            before - coins(activity)
        }
        // Each unlock costs 5 less than the one before; 120 - (20 + 15 + 10) = 75.
        assertEquals(listOf(20, 15, 10), paid)
        assertEquals(75, settings.totalCoins)
        // Once open, every hint row shows only its word and no price.
        rows(activity, R.id.rvWords).forEach { assertEquals(1, texts(it).size) }
    }

    @Test
    fun coinsUnderTenCountUpToTheNewTotal() {
        val activity = launch()
        // A gain of 5 still reaches the label, which must end at 125.
        game(activity).addCoins(5)
        waitUntil { coins(activity) == 125 }
        assertEquals(125, settings.totalCoins)
    }

    @Test
    fun hintWordNeedsEnoughCoins() {
        // 10 coins is below the first hint's price of 20, so the tap shows an error and spends
        // nothing.
        settings.totalCoins = 10
        val activity = launch()
        rows(activity, R.id.rvWords)[1].performClick()
        idle()
        assertEquals(app.getString(R.string.error_not_enough_coins), snackbar(activity))
        assertEquals(10, coins(activity))
    }

    private fun helpItems(activity: MainActivity): RecyclerView {
        // `single()` fails if the sheet is missing or shown twice; every call also asserts its
        // four rows.
        val sheet = activity.supportFragmentManager.fragments.filterIsInstance<HelpDialogFragment>().single()
        return sheet.requireView().findViewById<RecyclerView>(R.id.rvHelp).also { assertEquals(4, it.childCount) }
    }

    private fun openHelp(activity: MainActivity) {
        // The last key is Help.
        keys(activity).last().performClick()
        idle()
    }

    private fun help(activity: MainActivity, row: Int) {
        openHelp(activity)
        helpItems(activity).getChildAt(row).performClick()
        idle()
    }

    @Test
    fun helpSheetIsRestoredWithTheActivity() {
        val controller = shown(Robolectric.buildActivity(MainActivity::class.java).setup())
        openHelp(controller.get())
        // After recreation, `helpItems` finds exactly one sheet again, so the sheet came back with
        // its rows.
        shown(controller.recreate())
        helpItems(controller.get())
    }

    @Test
    fun recycledHelpRowShowsItsLabel() {
        val activity = launch()
        openHelp(activity)
        val items = helpItems(activity)
        // Binding position 0 into the holder of row 3 checks that a reused row replaces its label
        // and price.
        val buyRow = items.findViewHolderForAdapterPosition(3)!!
        items.adapter!!.bindViewHolder(buyRow, 0)
        assertEquals(listOf(app.getString(R.string.help_open_word), "240"), texts(buyRow.itemView))
    }

    @Test
    fun helpOpensTheWord() {
        settings.totalCoins = 1000
        val activity = launch()
        val word = shownWord(activity)
        help(activity, 0)
        waitUntil { destination(activity) == R.id.congratulationFragment }
        // Opening the whole word costs 240: 1000 - 240 = 760, and the word shows in its slots.
        assertEquals(760, settings.totalCoins)
        assertEquals(word, rows(activity, R.id.rvWordLetters).joinToString("") { texts(it).single() })
    }

    @Test
    fun helpRemovesExtraLettersAndOpensOneMore() {
        settings.totalCoins = 1000
        val activity = launch()
        val word = shownWord(activity)
        help(activity, 1)
        // Removing extra letters costs 180 (1000 to 820). The one-character keys left are exactly
        // the word's letters; Clear, Help and blank keys are filtered out by length.
        assertEquals(820, settings.totalCoins)
        assertEquals(word.toList().sorted(), shownKeys(activity).filter { it.length == 1 }.map { it[0] }.sorted())

        help(activity, 2)
        // Opening a letter costs 90 (820 to 730) and fills the next slot in order; a second use
        // fills the second slot.
        assertEquals(730, settings.totalCoins)
        assertEquals(word.take(1), slots(activity).joinToString(""))
        help(activity, 2)
        assertEquals(word.take(2), slots(activity).joinToString(""))
    }

    @Test
    fun helpNeedsEnoughCoins() {
        val activity = launch()
        help(activity, 0)
        assertEquals(app.getString(R.string.error_not_enough_coins), snackbar(activity))
        // 120 coins cannot pay the 240 for opening the word.
        assertEquals(120, settings.totalCoins)
    }

    private fun buyDialog(activity: MainActivity): Dialog {
        activity.findViewById<View>(R.id.ivAddCoins).performClick()
        idle()
        return ShadowDialog.getLatestDialog()
    }

    @Test
    fun helpBuyCoinsOpensTheBuyDialog() {
        val activity = launch()
        help(activity, 3)
        // The fourth help row opens the same buy dialog as the add-coins icon.
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.vgBuyPremium1).isShown)
    }

    @Test
    fun rewardedAdGrants30Coins() {
        val activity = launch()
        buyDialog(activity).findViewById<LinearLayout>(R.id.vgRewarded).performClick()
        // A rewarded ad adds 30: 120 to 150.
        waitUntil { coins(activity) == 150 }
        assertEquals(150, settings.totalCoins)
    }

    @Test
    fun unpaidPurchaseShowsTheBillingError() {
        val activity = launch()
        val dialog = buyDialog(activity)
        // No product was registered, so no price is shown.
        assertEquals("", dialog.findViewById<TextView>(R.id.tvPrice1).text.toString())
        dialog.findViewById<View>(R.id.vgBuyPremium1).performClick()
        idle()
        assertEquals("Purchase of coins_1 was not completed", snackbar(activity))
        assertTrue("billing_error" in events())
        assertEquals(120, settings.totalCoins)
    }

    @Test
    fun failedStoreConnectionIsReported() {
        // The next connection attempt answers this message, which the app reports as a billing
        // error.
        BillingClientStandIn.failConnection("No wallet")
        launch()
        assertTrue("billing_error" in events())
    }

    @Test
    fun paidPurchaseAddsCoinsAndTurnsAdsOff() {
        BillingClientStandIn.registerProduct("coins_1", "$0.99")
        BillingClientStandIn.registerProduct("coins_2", "$2.99")
        val activity = launch()
        val dialog = buyDialog(activity)
        assertEquals("$0.99", dialog.findViewById<TextView>(R.id.tvPrice1).text.toString())
        assertEquals("$2.99", dialog.findViewById<TextView>(R.id.tvPrice2).text.toString())
        // Only the next purchase is paid, so the hook must come before the tap.
        BillingClientStandIn.payNextPurchase()
        dialog.findViewById<View>(R.id.vgBuyPremium2).performClick()
        // The second pack adds 1000 to 120. It also turns ads off and hides the banner, and no
        // error snackbar follows.
        waitUntil { coins(activity) == 1120 }
        assertEquals(1120, settings.totalCoins)
        assertFalse(settings.needShowAds)
        assertEquals(View.GONE, activity.findViewById<AdView>(R.id.adView).visibility)
        assertNull(snackbar(activity))
    }
}
