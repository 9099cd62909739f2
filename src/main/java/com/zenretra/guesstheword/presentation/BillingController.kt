/*
 * Lets callers hide the bottom banner ad; MainActivity implements it.
 */
package com.zenretra.guesstheword.presentation

interface BillingController {
    fun hideBottomBanner()
}
