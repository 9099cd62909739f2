/*
 * Keeps a row of letter slots for the word being typed and reports a finished word through
 * OnFilled. addLetter writes into the slot just after the last filled one, and when that is the
 * final slot it collects all the letters and calls onFilled. showWord fills the whole row at once
 * and also calls onFilled. showLetters and reset rewrite every slot but keep the current slot
 * count, so the row must already hold its slots before they are used.
 */
package com.zenretra.guesstheword.presentation.main.word

import com.zenretra.guesstheword.base.adapter.BaseDelegationAdapter

class WordLettersAdapter(private val onFilled: OnFilled): BaseDelegationAdapter<Any>() {
    interface OnFilled {
        fun onFilled(word: String)
    }

    fun addLetter(letter: String) {
        val firstFilled = items.indexOfFirst {
            (it is LetterBlock && it.isEmpty.not())
        }

        if(firstFilled == -1) {
            addLetterByPosition(letter, 0)
        }else {
            val lastFilled = items.indexOfLast {
                (it is LetterBlock && it.isEmpty.not())
            }
            // filledCount is one past the last filled slot. For example, with 5 slots and slots 0
            // to 2 filled it is 3, so the new letter goes into slot 3.
            val filledCount = lastFilled + 1

            // The letter going into the last slot completes the word
            if(filledCount == itemCount - 1) {
                addLetterByPosition(letter, filledCount)
                onFilled.onFilled(collectWordByLetter())
            }else {
                // When every slot is already filled, filledCount equals itemCount and the letter
                // is dropped.
                if(filledCount < itemCount) {
                    addLetterByPosition(letter, filledCount)
                }
            }
        }
    }

    fun showLetters(letters: String) {
        val items = mutableListOf<LetterBlock>()
        for(i in 0 until itemCount) {
            if(i < letters.length) {
                items.add(LetterBlock(letters[i].toString()))
            }else {
                items.add(LetterBlock(isEmpty = true))
            }
        }

        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    fun showWord(word: String) {
        clear()
        add(word.map { c ->
            LetterBlock(c.toString())
        })
        onFilled.onFilled(word)
    }

    fun reset() {
        val items = items.map { LetterBlock(isEmpty = true) }
        clear()
        add(items)
    }

    private fun collectWordByLetter(): String {
        // Each slot must hold exactly one character here, because single() throws on an empty or
        // longer string.
        val letters = items.filterIsInstance<LetterBlock>().map { it.letter.single() }
        return String(letters.toCharArray())
    }

    private fun addLetterByPosition(letter: String, position: Int) {
        replaceWithPayload(LetterBlock(letter), position, Unit)
    }
}
