/*
 * Mutable coin total; processEarnedCoins raises coins in the held instance directly.
 */
package com.zenretra.guesstheword.presentation.main

class TotalCoinsResult(var coins: Int)
