/*
 * Measures the phases of an MTOP request from wall-clock timestamps. Callers mark request start,
 * response and parse end in that order, then call toTimingMap. That call derives the request,
 * parse and total durations and reads the server time from a response header.
 */
package app.payment.request

import app.state.AppContextHolder
import mtopsdk.mtop.domain.MtopResponse

class RequestTimer {

    private var requestStartTime: Long = 0
    private var responseTime: Long = 0
    private var parseEndTime: Long = 0
    private var serverRt: String? = null
    private var mtopResponse: MtopResponse? = null

    fun parseServerRt(mtopResponse: MtopResponse?): String? {
        if (mtopResponse == null) {
            return null
        }
        val headerMap = mtopResponse.headerFields
        val headerField = headerMap?.get("s-rt")
        // Only the first value of the s-rt header is used, and an absent or empty header gives
        // null.
        return if (headerField != null && headerField.isNotEmpty()) {
            headerField[0]
        } else {
            null
        }
    }

    fun toTimingMap(): Map<String, String?> {
        serverRt = parseServerRt(mtopResponse)
        // A step that was never marked stays 0, so durations involving it are computed from 0.
        return mapOf(
            "serverRT" to serverRt,
            "requestRT" to (responseTime - requestStartTime).toString(),
            "parseDataRT" to (parseEndTime - responseTime).toString(),
            "totalRT" to (parseEndTime - requestStartTime).toString(),
            "bizName" to (AppContextHolder.appKey ?: "")
        )
    }

    fun markRequestStart() {
        requestStartTime = System.currentTimeMillis()
    }

    fun markResponse(mtopResponse: MtopResponse) {
        responseTime = System.currentTimeMillis()
        this.mtopResponse = mtopResponse
    }

    fun markParseEnd() {
        parseEndTime = System.currentTimeMillis()
    }
}
