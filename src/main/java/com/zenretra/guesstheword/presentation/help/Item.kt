/*
 * One help row: action, string resource id, price, display style.
 */
package com.zenretra.guesstheword.presentation.help

class Item(
    val viewType: ViewType,
    val text: Int,
    val price: Int,
    val type: HelpType
)
