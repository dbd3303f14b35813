/*
 * Network scene with a String result whose login, token, Mtee header, log-tracking and header
 * settings are filled in by setters before sending. The base class then reads them back through
 * the overrides, and every flag starts false.
 */
package app.payment.net

import app.api.netscene.BaseNetScene
import app.network.engine.ExtraHeaders

class ApiRequest(
    apiTag: String, apiName: String, apiVersion: String,
    apiMethod: String
) : BaseNetScene<String>(apiTag, apiName, apiVersion, apiMethod) {

    /**
     * Null means no custom headers, so getExtraHeaders falls back to the base class.
     */
    private var headers: Map<String, String>? = null

    fun setHeaders(headers: Map<String, String>?) {
        this.headers = headers
    }

    private var needAddMteeHeader = false

    fun setNeedAddMteeHeader(needAddMteeHeader: Boolean) {
        this.needAddMteeHeader = needAddMteeHeader
    }

    private var needToken = false
    private var needLogin = false
    override fun checkLogin(): Boolean {
        return needLogin
    }

    fun setNeedLogin(needLogin: Boolean) {
        this.needLogin = needLogin
    }

    fun setNeedToken(needToken: Boolean) {
        this.needToken = needToken
    }

    private var responseTrackToTLog = false
    fun setResponseTrackToTLog(responseTrackToTLog: Boolean) {
        this.responseTrackToTLog = responseTrackToTLog
    }

    override fun getExtraHeaders(): ExtraHeaders {
        val fold: Map<String, String>? = headers
        if (fold != null) {
            // Each entry becomes an adjacent key and value, e.g. {a=1, b=2} gives
            // ("a","1","b","2"). An empty non-null map still takes this branch and calls
            // ExtraHeaders.of with no arguments instead of using the base headers.
            return ExtraHeaders.of(*fold.flatMap { listOf(it.key, it.value) }.toTypedArray())
        }
        return super.getExtraHeaders()
    }

    // The flag can only force the header on; otherwise the base class decides
    override fun isNeedAddMteeHeader(): Boolean {
        return if (!needAddMteeHeader) {
            super.isNeedAddMteeHeader()
        } else {
            needAddMteeHeader
        }
    }

    override fun isResponseTrackToTLog(): Boolean {
        return responseTrackToTLog
    }

    override fun needToken(): Boolean {
        return needToken
    }
}
