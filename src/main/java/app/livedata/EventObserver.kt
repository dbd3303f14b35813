package app.livedata

import androidx.lifecycle.Observer

/**
 * An observer for [Event]s, simplifying the pattern of checking if the [Event]'s content has
 * already been handled.
 *
 * [onEventUnhandledContent] is *only* called if the [Event]s content has not been handled.
 */
class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<Event<out T>> {
    /**
     * Handled events and null are ignored, so each content reaches at most one handler across all
     * EventObserver instances.
     */
    override fun onChanged(event: Event<out T>?) {
        event?.getContentIfNotHandled()?.let { content ->
            onEventUnhandledContent(content)
        }
    }
}
