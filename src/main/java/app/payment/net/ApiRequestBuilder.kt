/*
 * Fluent builder that gathers an API name, version, flags, a header map and request parameters.
 * build then creates an ApiRequest that uses the name as both tag and API name and copies each
 * setting into it. The builder keeps its state after build, so a later build reuses it and any
 * parameters added since.
 */
package app.payment.net

import android.text.TextUtils
import app.api.netscene.BaseNetScene

class ApiRequestBuilder(val apiName: String) {
    companion object {
        fun create(apiName: String): ApiRequestBuilder {
            return ApiRequestBuilder(apiName)
        }
    }

    private var needToken: Boolean = false
    private var needLogin: Boolean = false
    private var needAddMteeHeader: Boolean = false
    private var responseTrackToTLog: Boolean = false
    /**
     * Version defaults to "1.0". Method has no setter, so every request built here is POST.
     */
    private var version: String = "1.0"
    private var method: String = "POST"
    /**
     * Despite its name, this map is sent as extra headers through setHeaders, not as request
     * parameters.
     */
    private var extraParams: Map<String, String>? = null
    private val requestParams: HashMap<String, String> = HashMap()

    fun needLogin(needLogin: Boolean): ApiRequestBuilder =
        apply { this.needLogin = needLogin }

    fun needAddMteeHeader(needAddMteeHeader: Boolean): ApiRequestBuilder =
        apply { this.needAddMteeHeader = needAddMteeHeader }

    fun responseTrackToTLog(responseTrackToTLog: Boolean): ApiRequestBuilder =
        apply { this.responseTrackToTLog = responseTrackToTLog }

    fun needToken(needToken: Boolean): ApiRequestBuilder =
        apply { this.needToken = needToken }

    fun extraParams(extraParams: Map<String, String>?): ApiRequestBuilder =
        apply { this.extraParams = extraParams }

    /**
     * Parameters accumulate across calls, and a later value replaces an earlier one for the same
     * key, e.g. a=1 then a=2 sends a=2.
     */
    fun addParams(params: Map<String, String>): ApiRequestBuilder =
        apply { requestParams.putAll(params) }

    fun setVersion(version: String): ApiRequestBuilder =
        apply { this.version = version }

    fun build(): BaseNetScene<String> {
        val request = ApiRequest(apiName, apiName, version, method)
        request.setNeedAddMteeHeader(needAddMteeHeader)
        request.setNeedToken(needToken)
        request.setNeedLogin(needLogin)
        request.setResponseTrackToTLog(responseTrackToTLog)
        request.setHeaders(extraParams)

        // Pairs with an empty key or value are dropped, e.g. orderId="" is not sent.
        requestParams.forEach { (key, value) ->
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                request.putRequest(key, value)
            }
        }
        return request
    }
}
