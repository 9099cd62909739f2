/*
 * Mutable holder of the current word; MainViewModel swaps word without reposting.
 */
package com.zenretra.guesstheword.presentation.main

import com.zenretra.guesstheword.domain.words.Word

class WordResult(var word: Word)
