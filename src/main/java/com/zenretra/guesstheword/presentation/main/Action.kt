/*
 * Defines a closed set of actions, with ResetWord as its only case.
 */
package com.zenretra.guesstheword.presentation.main

sealed class Action {
    object ResetWord: Action()
}
