/*
 * Push diagnostics: formats throwables into one line and sends push flow errors and push receipts
 * as tracking events. Each method catches exceptions so that a reporting failure does not reach
 * its caller.
 */
package app.push.status

import app.base.AppGlobals
import app.track.util.TrackUtil
import app.util.Logger
import com.bralelix.service.app.BaseApplication
import com.brinerix.module.push.model.PushMessageExt

object PushReporter {

    /**
     * Convert stack trace elements to string
     */
    @JvmStatic
    fun stackTraceToString(e: Throwable?): String? {
        // A null throwable yields an empty string, as does any exception while building.
        if (e == null) return ""
        return try {
            val sb = StringBuilder().apply {
                // Produces e.g. "java.io.IOException: boom###StackTrace:###frame1###frame2", with
                // one ### before each frame.
                append("${e.javaClass.name}: ${e.message}###")
            }
            e.stackTrace?.let { elements ->
                sb.append("StackTrace:")
                elements.forEach {
                    sb.append("###").append(it.toString())
                }
            }
            sb.toString()
        } catch (_: Exception) {
            ""
        }
    }

    @JvmStatic
    fun reportPushFlowError(point: String, pushContent: String, type: String) {
        try {
            TrackUtil.trackEvent("PushNotificationFlowError", mapOf(
                "errorPoint" to point,
                "channelType" to type,
                "pushContent" to pushContent
            ))

            // Receives the same event name and values as the tracked event.
            h.c.k.a.a_2.f_2.a("PushNotificationFlowError", point, type, pushContent)
        } catch (e: Exception) {
            Logger.error("alkPush", e)
        }
    }

    /**
     * Reports that a push message was received
     */
    @JvmStatic
    fun reportPushReceived(push: PushMessageExt, dataType: String) {
        try {
            val param: MutableMap<String, String> = HashMap()
            param["pushmsgid"] = push.seid
            param["pushmsgtype"] = push.msgType
            param["dataType"] = dataType
            param["messageId"] = push.messageId

            // check active or inactive
            if (AppGlobals.getAppContext() is BaseApplication) {
                // appStatus is added only when the app context is a BaseApplication; otherwise the
                // key is absent.
                param["appStatus"] = if ((AppGlobals.getAppContext() as BaseApplication).isForeground) "active" else "inactive"
            }

            TrackUtil.trackEvent("Event_Push_Receive", param)
        } catch (_: Exception) {
        }
    }

}
