/*
 * Renders the help key among mixed key items and passes its taps on. It is chosen for items that
 * are KeyBlock.Help; each new holder gets the help layout, and each bind attaches a click listener
 * that calls onHelpClick.
 */
package com.zenretra.guesstheword.presentation.main.keys

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import com.zenretra.guesstheword.R

class HelpBlockDelegate(
    private val context: Context,
    private val listener: OnClickListener
) : AbsListItemAdapterDelegate<KeyBlock.Help, Any, HelpBlockDelegate.KeyHelpViewHolder>() {

    private val layoutInflater = LayoutInflater.from(context)

    interface OnClickListener {
        fun onHelpClick()
    }

    override fun isForViewType(item: Any, items: MutableList<Any>, position: Int) = item is KeyBlock.Help

    override fun onBindViewHolder(item: KeyBlock.Help, holder: KeyHelpViewHolder, payloads: MutableList<Any>) {
        // The item carries no data, so binding only wires the tap, and rebinding replaces any
        // earlier listener.
        holder.itemView.setOnClickListener {
            listener.onHelpClick()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): KeyHelpViewHolder {
        val v = layoutInflater.inflate(R.layout.item_key_help_block, parent, false)
        return KeyHelpViewHolder(v)
    }

    class KeyHelpViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }
}
