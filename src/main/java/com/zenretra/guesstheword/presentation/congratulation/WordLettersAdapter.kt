/*
 * Delegation adapter over items typed Any, so LetterBlock values fit.
 */
package com.zenretra.guesstheword.presentation.congratulation

import com.zenretra.guesstheword.base.adapter.BaseDelegationAdapter

class WordLettersAdapter : BaseDelegationAdapter<Any>()
