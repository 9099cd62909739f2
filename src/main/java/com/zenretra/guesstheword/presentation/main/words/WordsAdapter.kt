/*
 * Marks a word row as opened, then reprices the rows that are still hidden according to how many
 * remain. The opened copy replaces the item before counting, so the count already leaves out the
 * row just opened.
 */
package com.zenretra.guesstheword.presentation.main.words

import com.zenretra.guesstheword.base.adapter.BaseDelegationAdapter
import com.zenretra.guesstheword.domain.Coins

class WordsAdapter: BaseDelegationAdapter<Any>() {

    fun openWord(word: String, position: Int) {
        (items[position] as? WordItem)?.run {
            replaceWithPayload(copy(isOpened = true), position, Unit)
        }

        // With two hidden rows left they take the second-word price, and with one left they take
        // the third-word price. Any other count leaves the prices as they are.
        when(items.filterIsInstance<WordItem>().filter { it.isOpened.not() }.count()) {
            1 -> {
                updatePrice(Coins.OPEN_THIRD_WORD_PRICE)
            }

            2 -> {
                updatePrice(Coins.OPEN_SECOND_WORD_PRICE)
            }
        }
    }

    private fun updatePrice(price: Int) {
        items.forEachIndexed { position, item ->
            (item as? WordItem)?.takeIf { it.isOpened.not() }?.run {
                replaceWithPayload(copy(price = price), position, Unit)
            }
        }
    }
}
