/*
 * Binds LetterBlock items of a mixed list to item_word_letter_block views, showing each slot's
 * state through animation rather than visibility changes. The adapter picks this delegate for any
 * LetterBlock, onCreateViewHolder inflates the row, and onBindViewHolder sets the text and then
 * animates the slot to its target state. The animations run toward fixed end values, so rebinding
 * a recycled holder leaves it in the right state whatever it showed before.
 */
package com.zenretra.guesstheword.presentation.main.word

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import com.zenretra.guesstheword.R

class LetterBlockDelegate(private val context: Context): AbsListItemAdapterDelegate<LetterBlock, Any, LetterBlockDelegate.WordLetterViewHolder>() {
    private val layoutInflater = LayoutInflater.from(context)
    private val decelerateInterpolator = DecelerateInterpolator()

    companion object {
        const val ANIM_DURATION_NORMAL = 400L
        const val ANIM_DURATION_SHORT = 200L
    }

    class WordLetterViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val tvLetter = itemView.findViewById<TextView>(R.id.tvLetter)
        val vgLetter = itemView.findViewById<FrameLayout>(R.id.vgLetter)
        val vgEmpty = itemView.findViewById<FrameLayout>(R.id.vgEmpty)
    }

    override fun isForViewType(item: Any, items: MutableList<Any>, position: Int): Boolean {
        return item is LetterBlock
    }

    override fun onBindViewHolder(item: LetterBlock, holder: WordLetterViewHolder, payloads: MutableList<Any>) {
        holder.tvLetter.text = item.letter
        // An empty slot fades its frame out in 200 ms while the letter shrinks to zero and fades
        // over 400 ms. A filled slot runs the same animations back to full size, so a slot that
        // was emptied by a reset reappears when it is filled again.
        if(item.isEmpty) {
            holder.vgLetter.animate().alpha(0.0f).setDuration(ANIM_DURATION_SHORT).setInterpolator(decelerateInterpolator).start()
            holder.tvLetter.animate().scaleX(0.0f).scaleY(0.0f).alpha(0.0f).setDuration(ANIM_DURATION_NORMAL).setInterpolator(decelerateInterpolator).start()
        }else {
            holder.vgLetter.animate().alpha(1.0f).setDuration(ANIM_DURATION_SHORT).setInterpolator(decelerateInterpolator).start()
            holder.tvLetter.animate().scaleX(1.0f).scaleY(1.0F).alpha(1.0f).setDuration(ANIM_DURATION_NORMAL).setInterpolator(decelerateInterpolator).start()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): WordLetterViewHolder {
        // attachToRoot is false because RecyclerView attaches the view itself, while the parent
        // still supplies the layout params.
        return WordLetterViewHolder(layoutInflater.inflate(R.layout.item_word_letter_block, parent, false))
    }
}
