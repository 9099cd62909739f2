package com.zenretra.guesstheword.base.event

/**
 * Covariant in T, so an Event<String> can be passed where an Event<Any> is expected.
 */
class Event<out T>(private val content: T) {
    /**
     * A plain field with no locking, so two threads reading at once could both get the content.
     */
    private var hasBeenHandled = false

    /**
     * Returns the content on the first call only, then null.
     */
    fun getContentIfNotHandled(): T? = if (hasBeenHandled) {
        null
    } else {
        hasBeenHandled = true
        content
    }
}
