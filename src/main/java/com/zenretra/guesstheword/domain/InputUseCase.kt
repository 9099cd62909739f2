/*
 * Contract for a suspending operation that takes one input and returns nothing.
 */
package com.zenretra.guesstheword.domain

interface InputUseCase<InputT> {
    suspend fun execute(params: InputT)
}
