/*
 * Drops clicks that arrive within 400 ms of the last accepted click.
 */
package com.zenretra.guesstheword.base

import android.view.View

class OnSingleClickListener(private val onClickListener: View.OnClickListener) : View.OnClickListener {
    companion object {
        private const val DELAY_MILLIS = 400L
        /**
         * Kept in the companion object, so one window is shared by every instance: a click on one
         * view also blocks the others.
         */
        private var previousClickTimeMillis: Long = 0L
    }

    constructor(listener: (View) -> Unit) : this(View.OnClickListener { listener(it) })

    override fun onClick(v: View) {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis >= previousClickTimeMillis + DELAY_MILLIS) {
            previousClickTimeMillis = currentTimeMillis
            onClickListener.onClick(v)
        }
    }
}
