/*
 * TextView helpers for relative compound drawables, text color, tint and strike-through. The
 * drawable properties work like the EditText ones: getters read one slot of
 * compoundDrawablesRelative (start, top, end, bottom), and setters replace all four through
 * setDrawables. The setDrawableStart-style functions instead load a resource and keep the other
 * three slots. Colors and drawables come from resource ids, resolved through ContextCompat against
 * the view's context.
 */
package com.zenretra.guesstheword.base.extensions

import android.annotation.SuppressLint
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

@get:SuppressLint("UseCompatLoadingForDrawables")
@setparam:SuppressLint("UseCompatLoadingForDrawables")
var TextView.drawableStart: Drawable?
    get() = compoundDrawablesRelative[0]
    set(value) {
        // Unnamed sides default to null, so this setter also clears top, end and bottom.
        setDrawables(start = value)
    }

@get:SuppressLint("UseCompatLoadingForDrawables")
@setparam:SuppressLint("UseCompatLoadingForDrawables")
var TextView.drawableTop: Drawable?
    get() = compoundDrawablesRelative[1]
    set(value) {
        setDrawables(top = value)
    }

@get:SuppressLint("UseCompatLoadingForDrawables")
@setparam:SuppressLint("UseCompatLoadingForDrawables")
var TextView.drawableEnd: Drawable?
    get() = compoundDrawablesRelative[2]
    set(value) {
        setDrawables(end = value)
    }

@get:SuppressLint("UseCompatLoadingForDrawables")
@setparam:SuppressLint("UseCompatLoadingForDrawables")
var TextView.drawableBottom: Drawable?
    get() = compoundDrawablesRelative[3]
    set(value) {
        setDrawables(bottom = value)
    }


@SuppressLint("UseCompatLoadingForDrawables")
fun TextView.setDrawables(start: Drawable? = null, top: Drawable? = null, end: Drawable? = null, bottom: Drawable? = null) {
    setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom)
}


fun TextView.setTextColorExt(@ColorRes color: Int) {
    setTextColor(ContextCompat.getColorStateList(context, color))
}

/**
 * Only the strike-through bit of paintFlags changes: OR sets it, and AND with its inverse clears
 * it, leaving the other flags intact.
 */
fun TextView.strikeThrough(enable: Boolean) {
    paintFlags = if (enable)
        paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    else
        paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
}

/**
 * Reads the current top, end and bottom slots and passes them back unchanged, so only start is
 * replaced, with bounds taken from intrinsic sizes.
 */
fun TextView.setDrawableStart(@DrawableRes drawable: Int) {
    setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(context, drawable), compoundDrawablesRelative[1], compoundDrawablesRelative[2], compoundDrawablesRelative[3])
}

fun TextView.setDrawableEnd(@DrawableRes drawable: Int) {
    setCompoundDrawablesRelativeWithIntrinsicBounds(compoundDrawablesRelative[0], compoundDrawablesRelative[1], ContextCompat.getDrawable(context, drawable), compoundDrawablesRelative[3])
}

fun TextView.setDrawableTop(@DrawableRes drawable: Int) {
    setCompoundDrawablesRelativeWithIntrinsicBounds(compoundDrawablesRelative[0], ContextCompat.getDrawable(context, drawable), compoundDrawablesRelative[2], compoundDrawablesRelative[3])
}

fun TextView.setDrawableBottom(@DrawableRes drawable: Int) {
    setCompoundDrawablesRelativeWithIntrinsicBounds(compoundDrawablesRelative[0], compoundDrawablesRelative[1], compoundDrawablesRelative[2], ContextCompat.getDrawable(context, drawable))
}

/**
 * Tints each non-null entry of compoundDrawables, and the safe call skips empty slots.
 */
fun TextView.setDrawableColor(@ColorRes color: Int) {
    for (drawable in compoundDrawables) {
        drawable?.setTintList(ContextCompat.getColorStateList(context, color))
    }
}
