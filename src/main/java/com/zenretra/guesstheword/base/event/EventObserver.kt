/*
 * Forwards an observed Event's content to the handler when getContentIfNotHandled yields non-null;
 * null events are skipped.
 */
package com.zenretra.guesstheword.base.event

import androidx.lifecycle.Observer

class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<Event<T>> {
    override fun onChanged(event: Event<T>?) {
        event?.getContentIfNotHandled()?.let(onEventUnhandledContent)
    }
}
