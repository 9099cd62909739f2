/*
 * Contract for a suspending operation with no input that returns a result and declares
 * IOException.
 */
package com.zenretra.guesstheword.domain

import java.io.IOException

interface OutputUseCase<OutputT> {
    @Throws(IOException::class)
    suspend fun execute(): OutputT
}
