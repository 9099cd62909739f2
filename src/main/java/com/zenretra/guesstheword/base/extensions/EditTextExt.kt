/*
 * EditText helpers that focus the field and ask for the soft keyboard, and that read or set its
 * relative compound drawables. Each property getter reads one slot of compoundDrawablesRelative,
 * ordered start, top, end, bottom. Each setter goes through setDrawables, which replaces all four
 * slots at once.
 */
package com.zenretra.guesstheword.base.extensions

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

fun EditText.requestKeyboardFocus() {
    requestFocus()
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // SHOW_IMPLICIT makes this an implicit keyboard request, sent after focus was taken so this
    // field receives the input.
    imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

@get:SuppressLint("UseCompatLoadingForDrawables")
@setparam:SuppressLint("UseCompatLoadingForDrawables")
var EditText.drawableStart: Drawable?
    get() = compoundDrawablesRelative[0]
    set(value) {
        // The other sides default to null, so setting drawableStart also clears top, end and
        // bottom.
        setDrawables(start = value)
    }

@get:SuppressLint("UseCompatLoadingForDrawables")
@setparam:SuppressLint("UseCompatLoadingForDrawables")
var EditText.drawableTop: Drawable?
    get() = compoundDrawablesRelative[1]
    set(value) {
        setDrawables(top = value)
    }

@get:SuppressLint("UseCompatLoadingForDrawables")
@setparam:SuppressLint("UseCompatLoadingForDrawables")
var EditText.drawableEnd: Drawable?
    get() = compoundDrawablesRelative[2]
    set(value) {
        setDrawables(end = value)
    }

@get:SuppressLint("UseCompatLoadingForDrawables")
@setparam:SuppressLint("UseCompatLoadingForDrawables")
var EditText.drawableBottom: Drawable?
    get() = compoundDrawablesRelative[3]
    set(value) {
        setDrawables(bottom = value)
    }


@SuppressLint("UseCompatLoadingForDrawables")
fun EditText.setDrawables(start: Drawable? = null, top: Drawable? = null, end: Drawable? = null, bottom: Drawable? = null) {
    setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom)
}
