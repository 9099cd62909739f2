/*
 * Contract for checking whether a backing file changed and reloading all data from it; both calls
 * declare IOException.
 */
package com.zenretra.guesstheword.domain.file

import java.io.IOException

interface FileDataSource {
    @Throws(IOException::class)
    suspend fun checkIsFileChanged() : Boolean
    @Throws(IOException::class)
    suspend fun updateAllFromFile()
}
