/*
 * Declares AppDataSource as an interface with no members to implement.
 */
package com.zenretra.guesstheword.domain.app

interface AppDataSource
