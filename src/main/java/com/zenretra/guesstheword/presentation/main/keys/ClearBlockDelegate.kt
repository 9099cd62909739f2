/*
 * Renders the clear key in a list of mixed key items and forwards its taps. The adapter uses this
 * delegate for items that are KeyBlock.Clear, inflates the clear layout for each new holder, and
 * on every bind sets a click listener that calls onClearClick.
 */
package com.zenretra.guesstheword.presentation.main.keys

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import com.zenretra.guesstheword.R

class ClearBlockDelegate(
    private val context: Context,
    private val listener: OnClickListener
) : AbsListItemAdapterDelegate<KeyBlock.Clear, Any, ClearBlockDelegate.KeyClearViewHolder>() {

    private val layoutInflater = LayoutInflater.from(context)

    interface OnClickListener {
        fun onClearClick()
    }

    override fun isForViewType(item: Any, items: MutableList<Any>, position: Int) = item is KeyBlock.Clear

    override fun onBindViewHolder(item: KeyBlock.Clear, holder: KeyClearViewHolder, payloads: MutableList<Any>) {
        // This is set on every bind, so a recycled view always calls back to this delegate's
        // listener.
        holder.itemView.setOnClickListener {
            listener.onClearClick()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): KeyClearViewHolder {
        val v = layoutInflater.inflate(R.layout.item_key_clear_block, parent, false)
        return KeyClearViewHolder(v)
    }

    class KeyClearViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }
}
