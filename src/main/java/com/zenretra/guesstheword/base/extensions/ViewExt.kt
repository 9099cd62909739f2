/*
 * Helpers for View visibility, click handling, background tint and RecyclerView item margins. The
 * click helpers wrap the given lambda or listener in OnSingleClickListener. The double-click
 * helper installs one listener object per view, and that object keeps its own last-click
 * timestamp. The margin helpers change only views whose layout params are
 * RecyclerView.LayoutParams and leave every other view alone.
 */
package com.zenretra.guesstheword.base.extensions

import android.content.res.ColorStateList
import android.view.View
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView
import com.zenretra.guesstheword.base.OnSingleClickListener

fun View.hide(){
    this.visibility = View.GONE
}

fun View.invisible(){
    this.visibility = View.INVISIBLE
}

fun View.onSingleClick(l:(View)->Unit){
    this.setOnClickListener(OnSingleClickListener(l))
}

fun View.setBackgroundTintListExt(colorStateList: ColorStateList?){
    // The wrapped drawable replaces the background, so later tint changes apply to the view's own
    // background object.
    this.background = DrawableCompat.wrap(this.background).apply {
        DrawableCompat.setTintList(this, colorStateList)
    }
}

fun View.setOnDoubleClickListener(
    onClick: (View) -> Unit,
    onDoubleClick: (View) -> Unit,
) {
    setOnClickListener(object : View.OnClickListener {

        // Starting at 0 makes the first click always single, because the current time minus 0 far
        // exceeds the window.
        private var prevClickTime: Long = 0

        private val DOUBLE_CLICK_TIME_DELTA = 300L

        override fun onClick(view: View) {
            val clickTime = System.currentTimeMillis()

            // With clicks at 1000 and 1250 ms, the gap of 250 is under 300, so this is a double
            // click. The click at 1000 has already run onClick, so a double click fires onClick
            // first and then onDoubleClick.
            if (clickTime - prevClickTime < DOUBLE_CLICK_TIME_DELTA) {
                onDoubleClick.invoke(view)
                // reset so a third quick click does not count as another double click
                prevClickTime = 0
            } else {
                onClick.invoke(view)
                // The time is recorded only for single clicks; a double click resets it above.
                prevClickTime = clickTime
            }
        }

    })
}

fun View.setOnSingleClickListener(l:View.OnClickListener){
    this.setOnClickListener(OnSingleClickListener(l))
}

fun View.show(){
    this.visibility = View.VISIBLE
}

/**
 * The first item gets the start margin, the last gets the end margin, and all other sides get the
 * middle margin. With itemCount 1, position 0 takes the first branch, so its end margin is middle,
 * not end.
 */
fun View.startEndMargin(start:Int,end:Int,middle:Int,adapterPosition:Int,itemCount:Int){
    (layoutParams as? RecyclerView.LayoutParams)?.let {
        if(adapterPosition == 0)
        {
            it.marginStart = start
            it.marginEnd = middle
        }else if(adapterPosition == itemCount - 1){
            it.marginStart = middle
            it.marginEnd = end
        }
        else {
            it.marginStart = middle
            it.marginEnd = middle
        }
        // Assigning the params back makes the view apply the new margins.
        layoutParams = it
    }
}

fun View.topBottomMargin(top:Int,bottom:Int,middle:Int,adapterPosition:Int,itemCount:Int){
    (layoutParams as? RecyclerView.LayoutParams)?.let {
        if(adapterPosition == 0)
        {
            it.topMargin = top
            it.bottomMargin = middle
        }else if(adapterPosition == itemCount - 1){
            it.topMargin = middle
            it.bottomMargin = bottom
        }
        else {
            it.topMargin = middle
            it.bottomMargin = middle
        }
        layoutParams = it
    }
}
