/*
 * Wraps a list of Item values as one result object.
 */
package com.zenretra.guesstheword.presentation.help

class ItemsResult(val items: List<Item>)
