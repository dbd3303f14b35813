/*
 * Reports a resource-patch failure to the monitor as a failed "resourcePatch" event, with the
 * numeric code sent as a string.
 */
package app.runtime.state

import app.monitor.MonitorReporter

object ResourcePatchLogger {
    fun log(
        action: String,
        code: Int,
        errorMsg: String?,
        info: String? = ""
    ) {
        MonitorReporter.AppMonitor.commitFail("resourcePatch", action, info, code.toString(), errorMsg)
    }
}
