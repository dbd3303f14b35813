/*
 * Records Google Pay availability checks as page tracking events. reportChecked sends the check
 * event with no parameters. Each outcome sends the result event with a one-entry map whose result
 * key holds available, unavailable, error or cancel. GooglePayViewModel calls reportChecked before
 * each new query and one outcome method when the helper answers.
 */
package app.callback

import app.payment.request.TrackingHelper

import java.util.HashMap

class PayResultReporter(private val pageName: String,
                        private val checkEventId: String,
                        private val resultEventId: String) : ResultReporter {
    private val resultKey = "result"
    private val availableValue = "available"
    private val unavailableValue = "unavailable"
    private val errorValue = "error"
    private val cancelValue = "cancel"

    override fun reportUnavailable() {
        TrackingHelper.trackPageEvent(pageName, resultEventId, buildResult(unavailableValue))
    }

    override fun reportError() {
        TrackingHelper.trackPageEvent(pageName, resultEventId, buildResult(errorValue))
    }

    override fun reportCancel() {
        TrackingHelper.trackPageEvent(pageName, resultEventId, buildResult(cancelValue))
    }

    override fun reportChecked() {
        TrackingHelper.trackPageEvent(pageName, checkEventId, null)
    }

    override fun reportAvailable() {
        TrackingHelper.trackPageEvent(pageName, resultEventId, buildResult(availableValue))
    }
    /**
     * A fresh map on each call, so no event shares parameters with another.
     */
    private fun buildResult(value: String): HashMap<String, String> {
        return HashMap<String, String>().apply {
            put(resultKey, value)
        }
    }
}
