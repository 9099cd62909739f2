/*
 * Binds help rows inside a delegation adapter. Every Item is claimed by this delegate, inflated
 * from item_help, and shown in one of four sections chosen by its HelpType. Each bind sets the
 * text and price, switches section visibility, and wires a click that passes the item and its
 * position at click time to the listener.
 */
package com.zenretra.guesstheword.presentation.help

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import com.zenretra.guesstheword.R
import com.zenretra.guesstheword.base.extensions.hide
import com.zenretra.guesstheword.base.extensions.show

class HelpDelegate(private val context: Context,
                   private val listener: OnClickListener
): AbsListItemAdapterDelegate<Item, Any, HelpDelegate.HelpViewHolder>() {

    /**
     * Created once from the delegate's context and reused for every row inflated.
     */
    private val layoutInflater = LayoutInflater.from(context)
    private var allItems: List<Any> = listOf()

    /**
     * Claims any Item, so no other delegate in the same adapter can handle Item rows.
     */
    override fun isForViewType(item: Any, items: MutableList<Any>, position: Int): Boolean {
        allItems = items
        return item is Item
    }

    /**
     * item.text is a string resource id and is resolved here through the delegate's context.
     */
    override fun onBindViewHolder(item: Item, holder: HelpViewHolder, payloads: MutableList<Any>) {
        holder.tvText.text = context.getString(item.text)
        // Each branch hides the sections of the other types, and only the buy row hides tvText,
        // because recycled holders keep visibility from their previous binding.
        holder.tvText.show()
        when(item.type) {
            HelpType.BUY -> {
                holder.vgPrice.hide()
                holder.vgGift.hide()
                holder.vgRewarded.hide()
                holder.tvText.hide()
                holder.vgBuy.show()
                holder.tvBuyText.text = context.getString(item.text)
            }
            HelpType.COIN_PRICE -> {
                holder.vgGift.hide()
                holder.vgRewarded.hide()
                holder.vgBuy.hide()
                holder.vgPrice.show()
                // The price is shown as the bare integer, for example 30 becomes "30", with no
                // unit added.
                holder.tvPrice.text = item.price.toString()
            }
            HelpType.GIFT -> {
                holder.vgRewarded.hide()
                holder.vgPrice.hide()
                holder.vgBuy.hide()
                holder.vgGift.show()
            }
            HelpType.REWARDED -> {
                holder.vgGift.hide()
                holder.vgBuy.hide()
                holder.vgRewarded.hide()
                holder.vgPrice.show()
                holder.tvPrice.text = item.price.toString()
            }
        }

        // The listener is set again on each bind so a recycled view reports its current item
        // rather than the one it first showed.
        holder.itemView.setOnClickListener {
            listener.onItemClick(item, holder.adapterPosition)
        }
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup): HelpViewHolder {
        val view = layoutInflater.inflate(R.layout.item_help, parent, false)
        return HelpViewHolder(view)
    }

    /***ViewHolder && interface***/

    interface OnClickListener {
        fun onItemClick(item: Item, position: Int)
    }

    /**
     * Looks up each section view once per inflated row so that binding does no lookups.
     */
    class HelpViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvText: TextView = itemView.findViewById(R.id.tvText)
        val tvPrice: TextView = itemView.findViewById(R.id.tvPrice)
        val vgPrice: LinearLayout = itemView.findViewById(R.id.vgPrice)
        val vgGift: FrameLayout = itemView.findViewById(R.id.vgGift)
        val vgRewarded: FrameLayout = itemView.findViewById(R.id.vgRewarded)
        val tvBuyText: TextView = itemView.findViewById(R.id.tvBuyText)
        val vgBuy: FrameLayout = itemView.findViewById(R.id.vgBuy)
    }
}
