package com.zenretra.guesstheword

import com.zenretra.guesstheword.data.db.GuessedWordsDao
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext

class GameScreenTest : AppHarness() {

    @Test
    fun guessAWord() {
        val activity = launch()
        val word = shownWord(activity)
        val hints = rows(activity, R.id.rvWords).map { texts(it) }
        assertEquals(4, hints.size)
        hints.drop(1).forEach { assertEquals("20", it.last()) }
        assertEquals(word.length, rows(activity, R.id.rvWordLetters).size)
        val keys = keys(activity).map { texts(it).single() }
        assertEquals("Clear", keys[keys.size / 2 - 1])
        assertEquals("Help", keys.last())
        assertTrue(keys.containsAll(word.map { it.toString() }))

        guess(activity, word.reversed())
        waitUntil { rows(activity, R.id.rvWordLetters).all { texts(it).isEmpty() } }
        assertEquals(R.id.mainFragment, destination(activity))

        guess(activity, word.uppercase().lowercase())
        waitUntil { destination(activity) == R.id.congratulationFragment }
        val guessed = offMain { GlobalContext.get().get<GuessedWordsDao>().getAll() }
        assertEquals(1, guessed.size)
    }
}
