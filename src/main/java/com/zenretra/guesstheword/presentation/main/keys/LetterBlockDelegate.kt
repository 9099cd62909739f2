/*
 * Draws the letter keys and animates them between shown and hidden as isHidden changes. Each bind
 * sets the letter text. A hidden key shrinks, fades out and loses its click handler. A visible key
 * is shown, grows back to full size and gets a tap that reports the letter and the holder's
 * current position. Payloads are not read, so every bind runs the animation for the item's state.
 */
package com.zenretra.guesstheword.presentation.main.keys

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
import com.zenretra.guesstheword.base.extensions.invisible
import com.zenretra.guesstheword.base.extensions.show

class LetterBlockDelegate(
    private val context: Context,
    internal val listener: OnClickListener
) : AbsListItemAdapterDelegate<KeyBlock.Letter, Any, LetterBlockDelegate.KeyLetterViewHolder>() {

    companion object {
        /**
         * Duration in milliseconds for both the hide animation and the show animation.
         */
        const val ANIM_DURATION = 400L
    }

    private val layoutInflater = LayoutInflater.from(context)
    /**
     * A single interpolator instance is shared by the animations of all holders.
     */
    private val decelerateInterpolator = DecelerateInterpolator()

    interface OnClickListener {
        fun onKeyLetterClick(letter: String, position: Int)
    }

    override fun isForViewType(item: Any, items: MutableList<Any>, position: Int) = item is KeyBlock.Letter

    override fun onBindViewHolder(item: KeyBlock.Letter, holder: KeyLetterViewHolder, payloads: MutableList<Any>) {
        holder.tvLetter.text = item.letter

        if (item.isHidden) {
            holder.vgLetter
                .animate()
                .scaleX(0f)
                .scaleY(0f)
                .alpha(0f)
                .setDuration(ANIM_DURATION)
                .setInterpolator(decelerateInterpolator)
                .withEndAction {
                    // This runs only after the shrink and fade finish, so the key stays visible
                    // while it animates out.
                    holder.vgLetter.invisible()
                }
                .start()
            // With no listener, a hidden key ignores taps.
            holder.itemView.setOnClickListener(null)
        } else {
            // This is needed before animating in, because an earlier hide left the view invisible
            // at zero scale and alpha.
            holder.vgLetter.show()
            holder.vgLetter
                .animate()
                .scaleX(1f)
                .scaleY(1f)
                .alpha(1f)
                .setDuration(ANIM_DURATION)
                .setInterpolator(decelerateInterpolator)
                .start()
            holder.itemView.setOnClickListener {
                // adapterPosition is read when the key is tapped, not when it is bound, so it
                // follows later moves. It can be NO_POSITION while the holder is detached or its
                // item has been removed.
                listener.onKeyLetterClick(item.letter, holder.adapterPosition)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): KeyLetterViewHolder {
        val v = layoutInflater.inflate(R.layout.item_key_letter_block, parent, false)
        return KeyLetterViewHolder(v)
    }

    class KeyLetterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvLetter: TextView = itemView.findViewById(R.id.tvLetter)
        val vgLetter: FrameLayout = itemView.findViewById(R.id.vgLetter)
    }
}
