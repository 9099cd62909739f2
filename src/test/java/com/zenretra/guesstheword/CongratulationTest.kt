/*
 * Exercises the congratulation screen that follows a correct guess, and what happens after the
 * player leaves it by Continue or Back. Each test launches the game, wins the first word through
 * `win`, then checks the screen's labels and the settings saved afterwards. The asserts trace the
 * coin path: the label shows 120 on this screen, and 30 more are saved only on leaving, giving
 * 150. On every fifth level the multiply button appears and an interstitial may run. The
 * interstitial is detected only through log output under the "InterstitialAd" tag.
 */
package com.zenretra.guesstheword

import android.view.View
import com.zenretra.guesstheword.presentation.MainActivity
import com.zenretra.guesstheword.presentation.congratulation.CongratulationFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowLog

class CongratulationTest : AppHarness() {

    /**
     * Types the word currently shown, waits for navigation to the congratulation screen, then
     * idles for the animation duration so the view checks see finished entrance animations;
     * returns the guessed word for later comparison.
     */
    private fun win(activity: MainActivity): String {
        val word = shownWord(activity)
        guess(activity, word)
        // Navigation after the guess is not immediate, so the destination is polled rather than
        // read once.
        waitUntil { destination(activity) == R.id.congratulationFragment }
        idle(CongratulationFragment.ANIM_DURATION_1600)
        return word
    }

    private fun tap(activity: MainActivity, id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }

    /**
     * Ready only when the game fragment is current, its keys are bound and the coin label equals
     * the saved total, so any coin count-up has finished before asserts run.
     */
    private fun backAtTheGame(activity: MainActivity) =
        waitUntil { destination(activity) == R.id.mainFragment && keys(activity).isNotEmpty() && text(activity, R.id.tvTotalCoins) == "${settings.totalCoins}" }

    /**
     * True if anything at all was logged under the tag since the test began; the tests only ever
     * compare it with false or true.
     */
    private fun interstitialShown() = ShadowLog.getLogsForTag("InterstitialAd").isNotEmpty()

    @Test
    fun continueSavesTheLevelAndCoinsAndServesTheNextWord() {
        val activity = launch()
        val word = win(activity)
        // Each letter slot holds exactly one text, and the slots read in order spell the guessed
        // word.
        assertEquals(word, rows(activity, R.id.rvWordLetters).joinToString("") { texts(it).single() })
        assertTrue(text(activity, R.id.tvCongratulation) in app.resources.getStringArray(R.array.congratulations))
        // Level and coins still show the values before the reward: level 1, 120 coins.
        assertEquals("1", text(activity, R.id.tvLevel))
        assertEquals("120", text(activity, R.id.tvTotalCoins))
        // Level 1 is not a fifth level, so the triple-reward button stays hidden.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.btnMultiply).visibility)
        // The entrance animations have brought every view in from the layout's starting values.
        listOf(R.id.tvCongratulation, R.id.rvWordLetters, R.id.ivRewarded, R.id.tvRewarded, R.id.ivDiamond,
            R.id.tvPlusCoins, R.id.vgActionButton, R.id.vLeftBlueCircle1, R.id.vRightOrangeCircle2).forEach {
            val view = activity.findViewById<View>(it)
            assertEquals(listOf(1f, 1f, 1f, 0f), listOf(view.alpha, view.scaleX, view.scaleY, view.translationY))
        }

        tap(activity, R.id.btnContinue)
        backAtTheGame(activity)
        // Continue saves level 1 + 1 = 2 and 120 + 30 = 150 coins.
        assertEquals(2, settings.level)
        assertEquals(150, settings.totalCoins)
        assertEquals("2", text(activity, R.id.tvLevel))
        assertNotEquals(word, shownWord(activity))
        assertFalse(interstitialShown())
    }

    @Test
    fun backDoesWhatContinueDoes() {
        val activity = launch()
        win(activity)
        // The system back press goes through the dispatcher, and the asserts below expect the same
        // saved result as Continue.
        activity.onBackPressedDispatcher.onBackPressed()
        backAtTheGame(activity)
        assertEquals(2, settings.level)
        assertEquals(150, settings.totalCoins)
    }

    @Test
    fun everyFifthLevelTheRewardedAdTriplesTheReward() {
        // Starting at level 4 makes the level just won a fifth level, so the multiply button
        // shows.
        settings.level = 4
        val activity = launch()
        win(activity)
        tap(activity, R.id.btnMultiply)
        // Watching the rewarded ad triples the 30 reward to 90 and hides the button, so it cannot
        // be used twice.
        assertEquals("+90", text(activity, R.id.tvPlusCoins))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.btnMultiply).visibility)
        tap(activity, R.id.btnContinue)
        backAtTheGame(activity)
        // 120 + 90 = 210, so the tripled amount replaces the plain 30 rather than adding to it.
        assertEquals(210, settings.totalCoins)
        assertEquals(5, settings.level)
        // No interstitial follows once the rewarded ad was watched.
        assertFalse(interstitialShown())
    }

    @Test
    fun everyFifthLevelContinueShowsTheInterstitial() {
        settings.level = 4
        val activity = launch()
        win(activity)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.btnMultiply).visibility)
        tap(activity, R.id.btnContinue)
        backAtTheGame(activity)
        assertTrue(interstitialShown())
        // Without the multiply tap only the plain reward is saved: 120 + 30.
        assertEquals(150, settings.totalCoins)
    }

    @Test
    fun noInterstitialWhenAdsAreOff() {
        settings.level = 4
        // With ads off, the fifth-level interstitial is skipped.
        settings.needShowAds = false
        val activity = launch()
        win(activity)
        tap(activity, R.id.btnContinue)
        backAtTheGame(activity)
        assertFalse(interstitialShown())
    }

    @Test
    fun theLastWordLeadsToNoMoreWordsWithoutSaving() {
        leaveOnly(3)
        val activity = launch()
        win(activity)
        tap(activity, R.id.btnContinue)
        // After the only remaining word, Continue leads to the no-more-words screen.
        waitUntil { destination(activity) == R.id.noMoreWordsFragment }
        // Level 1 and 120 coins stay unchanged, so nothing is saved on this path.
        assertEquals(1, settings.level)
        assertEquals(120, settings.totalCoins)
    }
}
