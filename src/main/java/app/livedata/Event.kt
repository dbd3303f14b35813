package app.livedata

/**
 * Wraps content that is handled once: the first getContentIfNotHandled returns it, later calls
 * return null.
 */
open class Event<out T>(private val content: T) {
    var hasBeenHandled = false
        private set

    fun getContentIfNotHandled(): T? {
        return if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }
    }

    /**
     * Reads the content without setting hasBeenHandled, so a later getContentIfNotHandled still
     * returns it.
     */
    fun peekContent(): T = content
}
