/*
 * Records the two stages of getting a token as page tracking events. googleTokenEventId covers the
 * Google Pay sheet and iPayTokenEventId covers the token exchange that follows. Each method sends
 * a map whose result key holds ok, cancel or error. For example, onSuccess sends cancel on the
 * Google event and onCancel sends error on the exchange event, which matches where
 * GooglePayViewModel calls them.
 */
package app.callback

import app.payment.request.TrackingHelper

class TokenResultReporter(
    private val pageName: String,
    private val googleTokenEventId: String,
    private val iPayTokenEventId: String
    ) : TokenReporter {

    private val resultKey = "result"
    private val okValue = "ok"
    private val cancelValue = "cancel"
    private val errorValue = "error"
    private val errorCodeKey = "error_code"
    private val errorMsgKey = "error_msg"

    override fun onLoading() {
        TrackingHelper.trackPageEvent(pageName,iPayTokenEventId,buildResult(okValue))
    }

    override fun onSuccess() {
        TrackingHelper.trackPageEvent(pageName,googleTokenEventId,buildResult(cancelValue))
    }

    override fun onCancel() {
        TrackingHelper.trackPageEvent(pageName,iPayTokenEventId,buildResult(errorValue))
    }

    override fun onComplete() {
        TrackingHelper.trackPageEvent(pageName,googleTokenEventId,buildResult(okValue))
    }

    /**
     * Adds the error code, and the message only when one exists. For example, code -1 with a null
     * msg sends {result=error, error_code=-1}.
     */
    override fun onError(i: Int, msg: String?) {

        buildResult(errorValue).apply {
            put(errorCodeKey,i.toString())
            if(msg != null){
                put(errorMsgKey,msg)
            }

            TrackingHelper.trackPageEvent(pageName,googleTokenEventId,this)
        }

    }

    /**
     * A linked map keeps result first, followed by any keys onError adds.
     */
    private fun buildResult(value: String): MutableMap<String, String> {
        return linkedMapOf<String, String>().apply {
            put(resultKey, value)
        }
    }

}
