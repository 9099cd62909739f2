/*
 * Holds the keyboard items and hides or shows letter keys. It replaces each affected
 * KeyBlock.Letter with a copy whose isHidden flag is changed, passing Unit as the payload. Other
 * items are left as they are. Letters match by exact string equality with single characters of the
 * input.
 */
package com.zenretra.guesstheword.presentation.main.keys

import com.zenretra.guesstheword.base.adapter.BaseDelegationAdapter

class KeysAdapter : BaseDelegationAdapter<Any>() {

    /**
     * Hides every key whose letter does not occur in word. For word "cat" and keys c, a, t, x,
     * only x is hidden.
     */
    fun hideExtraLetters(word: String) {
        val letters = word.map { it.toString() }
        items.forEachIndexed { index, item ->
            when (item) {
                is KeyBlock.Letter -> {
                    if (!letters.contains(item.letter)) replaceWithPayload(item.copy(isHidden = true), index, Unit)
                }
            }
        }
    }

    fun hide(position: Int) {
        (items[position] as? KeyBlock.Letter)?.let {
            replaceWithPayload(it.copy(isHidden = true), position, Unit)
        }
    }

    /**
     * Hides every key whose letter occurs in word, including all repeated keys of that letter.
     */
    fun hideWordLetters(word: String) {
        val letters = word.map { it.toString() }
        items.forEachIndexed { index, item ->
            when (item) {
                is KeyBlock.Letter -> {
                    if (letters.contains(item.letter)) replaceWithPayload(item.copy(isHidden = true), index, Unit)
                }
            }
        }
    }

    // For each character, hides the first key with that letter that is still visible.
    fun hideLetters(letters: String) {
        for (s in letters) {
            val char = s.toString()
            // Only visible keys qualify. When none match, indexOfFirst returns -1 and that
            // character is skipped.
            val position = items.indexOfFirst { it is KeyBlock.Letter && it.letter == char && !it.isHidden }
            if (position != -1) (items[position] as? KeyBlock.Letter)?.let {
                replaceWithPayload(it.copy(isHidden = true), position, Unit)
            }
        }
    }

    /**
     * Only keys that are already hidden are replaced, so visible ones are left untouched.
     */
    fun showAllLetter() {
        items.forEachIndexed { index, item ->
            when (item) {
                is KeyBlock.Letter -> {
                    if (item.isHidden) replaceWithPayload(item.copy(isHidden = false), index, Unit)
                }
            }
        }
    }
}
