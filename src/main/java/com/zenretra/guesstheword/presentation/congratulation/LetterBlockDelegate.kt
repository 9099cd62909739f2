/*
 * Lets a delegation adapter show LetterBlock items from a list of Any. isForViewType claims them,
 * onCreateViewHolder inflates the letter-block layout, and onBindViewHolder copies the letter into
 * the holder's TextView.
 */
package com.zenretra.guesstheword.presentation.congratulation

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import com.zenretra.guesstheword.R

class LetterBlockDelegate(private val context: Context) :
  AbsListItemAdapterDelegate<LetterBlock, Any, LetterBlockDelegate.WordLetterViewHolder>() {

  private val layoutInflater = LayoutInflater.from(context)

  override fun isForViewType(item: Any, items: MutableList<Any>, position: Int) = item is LetterBlock

  override fun onBindViewHolder(
    item: LetterBlock,
    holder: WordLetterViewHolder,
    payloads: MutableList<Any>
  ) {
    // Payloads are ignored, so every bind sets the full text.
    holder.tvLetter.text = item.letter
  }

  /**
   * attachToRoot is false because RecyclerView attaches the item view itself.
   */
  override fun onCreateViewHolder(parent: ViewGroup): WordLetterViewHolder =
    WordLetterViewHolder(
      layoutInflater.inflate(
        R.layout.item_congratulation_word_letter_block,
        parent,
        false
      )
    )

  class WordLetterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvLetter: TextView = itemView.findViewById(R.id.tvLetter)
  }
}
