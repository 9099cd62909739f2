/*
 * Contract for a suspending operation with neither input nor result.
 */
package com.zenretra.guesstheword.domain

interface UseCase {
    suspend fun execute()
}
