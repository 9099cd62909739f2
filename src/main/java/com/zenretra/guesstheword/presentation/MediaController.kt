/*
 * Plays a raw sound resource by its id; MainActivity implements it.
 */
package com.zenretra.guesstheword.presentation

interface MediaController {
    fun playSound(rawRes: Int)
}
