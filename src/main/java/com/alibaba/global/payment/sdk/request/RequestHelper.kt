/*
 * Builds and sends one API request as a LiveData. Callers chain create, version, addParams,
 * addExtraParams or putAsyncParams to fill the version and the two param maps, then call request.
 * The returned LiveData starts the send only when it first gets an active observer and records a
 * tracking event at that point. It posts a Success or an Error result when the sender calls back,
 * and a failure also records a tracking event with the return code and message.
 */
package com.alibaba.global.payment.sdk.request

import androidx.lifecycle.LiveData
import floor.parse.UltronFloorViewModel
import payment.request.ApiResult
import payment.request.RequestSender
import payment.events.PaymentEvents
import app.payment.request.TrackingHelper
import com.taobao.android.ultron.datamodel.imp.DMContext
import java.util.concurrent.atomic.AtomicBoolean
import mtopsdk.mtop.domain.MethodEnum
import mtopsdk.mtop.domain.MtopResponse

class RequestHelper(private val apiName: String) {

    /**
     * Passed to every send; change it through version before calling request.
     */
    private var apiVersion = "1.0"

    /**
     * Never reassigned in this class, so every request goes out as POST.
     */
    private var method: MethodEnum = MethodEnum.POST

    private val paramMap = hashMapOf<String, String>()

    private val extraParamMap = hashMapOf<String, String>()

    class UnknownException : Exception()

    /**
     * Returns the live map, not a copy, so changes the caller makes to it alter what request
     * sends.
     */
    fun getParams(): HashMap<String, String> {
        return paramMap
    }

    fun getExtraParams(): HashMap<String, String> {
        return extraParamMap
    }

    /**
     * The AtomicBoolean lets the action run only on the first activation, so observers that come
     * and go later never repeat it. Sending again needs a new LiveData from a new call.
     */
    fun <T : Any> asLiveData(action: ((ApiResult<T>) -> Unit) -> Unit): LiveData<ApiResult<T>> {
        return object : LiveData<ApiResult<T>>() {
            private val started = AtomicBoolean(false)

            override fun onActive() {
                if (started.compareAndSet(false, true)) {
                    action {
                        // postValue hands the result to observers on the main thread.
                        postValue(it)
                    }
                }
            }
        }
    }

    fun addExtraParams(params: Map<String, String>?): RequestHelper {
        // A null map is ignored; on a duplicate key the new value wins.
        params?.let { extraParamMap.putAll(params) }
        return this
    }

    fun addParams(params: Map<String, String?>): RequestHelper {
        with(paramMap) {
            // Params without a value are not sent.
            params.forEach { (key, value) -> if (value != null) this[key] = value }
        }
        return this
    }

    /**
     * Nothing is sent until the returned LiveData has an active observer.
     */
    fun request(): LiveData<ApiResult<MtopResponse>> {
        return asLiveData<MtopResponse> { setter ->
            trackRequest(apiName)
            RequestSender.send(
                apiName,
                apiVersion,
                getParams(),
                getExtraParams(),
                method,
                object : Request.Callback {
                    override fun onFailure(responseWrapper: MtopResponse?) {
                        // With a null response the Error has a null message and data, and tracking
                        // receives empty strings for the code and message.
                        setter(
                            ApiResult.Error(
                                exception = UnknownException(),
                                message = responseWrapper?.retMsg,
                                data = responseWrapper
                            )
                        )
                        trackRequestError(
                            apiName,
                            responseWrapper?.retCode,
                            responseWrapper?.retMsg
                        )
                    }

                    override fun onSuccess2(responseWrapper: MtopResponse) {
                        setter(ApiResult.Success(responseWrapper))
                    }

                })
        }
    }

    private fun trackRequest(apiName: String) {
        mutableMapOf<String, String>().apply {
            put("apiName", apiName)
        }.let { trackingParams ->
            TrackingHelper.trackEvent(
                PaymentEvents.INSTANCE.paymentRequest,
                trackingParams
            )
        }
    }

    private fun trackRequestError(apiName: String, retCode: String?, retMsg: String?) {
        mutableMapOf<String, String>().apply {
            put("apiName", apiName)
            put("retCode", retCode ?: "")
            put("retMsg", retMsg ?: "")
        }.let { trackingParams ->
            TrackingHelper.trackEvent(
                PaymentEvents.INSTANCE.paymentRequestError,
                trackingParams
            )
        }
    }

    fun version(version: String): RequestHelper {
        this.apiVersion = version
        return this
    }

    fun putAsyncParams(dmContext: DMContext, ultronModel: UltronFloorViewModel): RequestHelper {
        // Overwrites any earlier "params" entry; newlines are stripped from the engine's async
        // request data before it is stored.
        paramMap["params"] =
            dmContext.engine.asyncRequestData(dmContext, ultronModel.data).replace("\n", "")
        return this
    }


    companion object {
        fun create(apiName: String): RequestHelper {
            return RequestHelper(apiName)
        }
    }
}
