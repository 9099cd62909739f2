/*
 * Binds WordItem rows of the word list. The row at adapter position 0 shows its word and takes no
 * clicks. Every other row shows either a hidden state or an opened state. In the hidden state it
 * shows a lock, a price and one dot per letter, and a click is reported through OnClickListener
 * with the word, price and current position. In the opened state it shrinks and fades those parts
 * away and only then reveals the word. The row is chosen by adapter position at bind time, not by
 * the item.
 */
package com.zenretra.guesstheword.presentation.main.words

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import com.zenretra.guesstheword.R
import com.zenretra.guesstheword.base.extensions.hide
import com.zenretra.guesstheword.base.extensions.onSingleClick
import com.zenretra.guesstheword.base.extensions.show

class WordDelegate(private val context: Context, private val listener: OnClickListener) :
    AbsListItemAdapterDelegate<WordItem, Any, WordDelegate.WordViewHolder>() {

    private val layoutInflater = LayoutInflater.from(context)
    private val decelerateInterpolator = DecelerateInterpolator()

    companion object {
        const val DURATION_ANIM = 400L
        const val TO_SCALE_X = 0.0f
        const val TO_SCALE_Y = 0.0f
        const val TO_ALPHA = 0.0f
    }

    class WordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivLock = itemView.findViewById<ImageView>(R.id.ivLock)
        val tvWord = itemView.findViewById<TextView>(R.id.tvWord)
        val tvDots = itemView.findViewById<TextView>(R.id.tvDots)
        val vgPriceContainer = itemView.findViewById<LinearLayout>(R.id.vgPriceContainer)
        val tvPrice = itemView.findViewById<TextView>(R.id.tvPrice)
    }

    interface OnClickListener {
        fun onHiddenWordClick(word: String, price: Int, position: Int)
    }

    override fun isForViewType(item: Any, items: MutableList<Any>, position: Int): Boolean = item is WordItem
    override fun onBindViewHolder(item: WordItem, holder: WordViewHolder, payloads: MutableList<Any>) {
        // Position is checked before isOpened, so the first row shows its word even when its item
        // is not opened. Its click listener is cleared so that a handler left by a recycled hidden
        // row does not carry over.
        if (holder.adapterPosition == 0) {
            holder.ivLock.hide()
            holder.vgPriceContainer.hide()
            holder.tvDots.hide()

            holder.tvWord.show()
            holder.tvWord.text = item.word
            holder.itemView.setOnClickListener(null)
        } else {
            when (item.isOpened) {
                true -> {
                    // The lock, price and dots all shrink to zero scale and fade out together over
                    // 400 ms, using the same interpolator.
                    holder.ivLock.animate().alpha(TO_ALPHA).scaleX(TO_SCALE_X).scaleY(TO_SCALE_Y)
                        .setDuration(DURATION_ANIM).setInterpolator(decelerateInterpolator).start()
                    holder.vgPriceContainer.animate().alpha(TO_ALPHA).scaleX(TO_SCALE_X)
                        .scaleY(TO_SCALE_Y).setDuration(DURATION_ANIM)
                        .setInterpolator(decelerateInterpolator).start()
                    // The word text is set and shown only in the end action of the dots animation,
                    // so it appears after the hidden parts have collapsed rather than on top of
                    // them.
                    holder.tvDots.animate().alpha(TO_ALPHA).scaleX(TO_SCALE_X).scaleY(TO_SCALE_Y)
                        .setDuration(DURATION_ANIM).setInterpolator(decelerateInterpolator)
                        .withEndAction {
                            holder.tvWord.show()
                            holder.tvWord.text = item.word
                        }
                        .start()
                    // Opened rows take no clicks, so an opened word cannot be bought again.
                    holder.itemView.setOnClickListener(null)

                }
                else -> {
                    // A recycled holder may have shown an opened or first row, so the lock, price
                    // and dots come back at full size and the word is hidden again.
                    listOf(holder.ivLock, holder.vgPriceContainer, holder.tvDots).forEach {
                        it.show()
                        it.alpha = 1f
                        it.scaleX = 1f
                        it.scaleY = 1f
                    }
                    holder.tvWord.hide()
                    holder.tvPrice.text = item.price.toString()
                    // The pattern "." matches every character, so each letter becomes one dot. For
                    // example, "house" shows as five dots, which hints at the word's length.
                    holder.tvDots.text = item.word.replace(".".toRegex(), "•")
                    // The position is read when the click happens rather than at bind time, so it
                    // follows the holder's current place in the list.
                    holder.itemView.onSingleClick {
                        listener.onHiddenWordClick(item.word, item.price, holder.adapterPosition)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): WordViewHolder {
        return WordViewHolder(layoutInflater.inflate(R.layout.item_word, parent, false))
    }
}
