/*
 * Feeds a mutable item list to RecyclerView. View types, holder creation and binding go to an
 * AdapterDelegatesManager, which picks a delegate from the whole list and the position.
 */
package com.zenretra.guesstheword.base.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager

open class MutableDelegationAdapter<T : Any> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    protected val items: MutableList<T> = mutableListOf()
    /**
     * Starts with no delegates, so they must be added before items are shown. Otherwise the
     * manager finds no delegate for a position and throws.
     */
    val delegatesManager = AdapterDelegatesManager<List<T>>()

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int): Int {
        return delegatesManager.getItemViewType(items, position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        delegatesManager.onBindViewHolder(items, position, holder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        delegatesManager.onCreateViewHolder(parent, viewType)
}
