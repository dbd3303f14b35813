package app.callback

/**
 * Receives the outcome of a Google Pay availability check: the check itself, then one of
 * available, unavailable, error or cancel.
 */
interface ResultReporter {
    fun reportChecked()

    fun reportAvailable()

    fun reportUnavailable()

    fun reportError()

    /**
     * Kept apart from reportError: the check was stopped, not failed.
     */
    fun reportCancel()
}
