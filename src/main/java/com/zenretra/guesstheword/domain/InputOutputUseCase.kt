/*
 * Contract for a suspending operation that maps one input value to an output.
 */
package com.zenretra.guesstheword.domain

interface InputOutputUseCase<InputT, OutputT> {
    suspend fun execute(params: InputT): OutputT
}
