/*
 * Holds a level number that callers can reassign after construction.
 */
package com.zenretra.guesstheword.presentation.main

class LevelResult(var level: Int)
