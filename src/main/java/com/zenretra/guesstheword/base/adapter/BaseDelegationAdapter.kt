/*
 * Adds editing methods that change items and then send the matching RecyclerView change
 * notification.
 */
package com.zenretra.guesstheword.base.adapter

open class BaseDelegationAdapter<T : Any> : MutableDelegationAdapter<T>() {
    fun add(item: T) {
        items.add(item)
        // This runs after the add, so itemCount - 1 is the new index: with 3 items before,
        // position 3 is reported.
        notifyItemInserted(itemCount - 1)
    }

    fun add(items: List<T>) {
        val previousSize = itemCount
        this.items.addAll(items)
        notifyItemRangeInserted(previousSize, items.size)
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    fun remove(position: Int) {
        items.removeAt(position)
        notifyItemRemoved(position)
    }

    fun replace(item: T, position: Int) {
        items[position] = item
        notifyItemChanged(position)
    }

    fun replaceWithPayload(item: T, position: Int, payload: Any) {
        items[position] = item
        notifyItemChanged(position, payload)
    }
}
