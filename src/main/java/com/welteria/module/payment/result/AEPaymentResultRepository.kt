/*
 * Loads payment result pages through three request paths and turns each response into a LiveData
 * of Resource<UltronData>. render and loadResult use the main API from the ApiProvider,
 * asyncRequest uses its fallback API plus async parameters, and asyncGop takes API name and
 * version from a GopViewModel. Each path emits a loading Resource first, then replaces it with the
 * parsed response when the request's LiveData emits. Render and async responses pass through
 * adjustResultOf, which may trim the data by the first payment action and tracks the result using
 * the paymentId stored by the latest loadResult or asyncRequest call.
 */
package com.welteria.module.payment.result

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.alibaba.global.payment.sdk.repo.PaymentRepository
import com.alibaba.global.payment.sdk.request.RequestHelper
import com.alibaba.global.payment.ui.viewmodel.PaymentPaymentResultActionViewModel
import app.data.resource.NetworkState
import app.data.resource.Resource
import floor.parse.UltronFloorViewModel
import ultron.api.ApiProvider
import ultron.data.UltronData
import payment.request.ApiResult
import mtopsdk.mtop.domain.MtopResponse
import app.payment.request.TrackingHelper
import app.payment.floor.model.base.GopViewModel

open class AEPaymentResultRepository(context: Context?, apiConfig: ApiProvider) :
    PaymentRepository(context, apiConfig) {

    /**
     * Set by loadResult and asyncRequest from the pmntId parameter and read later by trackResult,
     * so a newer request overwrites the id that an earlier response would report.
     */
    private var paymentId: String? = null
    /**
     * Keeps the constructor's ApiProvider so the request methods can read API name, version and
     * headers from it on each call.
     */
    private val apiConfig2: ApiProvider = apiConfig
    /**
     * Null parameter values become empty strings, so a null pmntId is stored and tracked as "".
     */
    override fun render(params: Map<String, String?>): LiveData<Resource<UltronData>> =
        loadResult(params.mapValues { it.value ?: "" })

    open fun loadResult(params: Map<String, String>): LiveData<Resource<UltronData>> {
        val result = MediatorLiveData<Resource<UltronData>>()
        this.paymentId = params.get("pmntId")
        result.value = Resource(NetworkState.loading, null)
        val request = RequestHelper.create(apiConfig2.getApi().apiName)
        request.version(apiConfig2.getApi().apiVersion)
        request.addParams(params)
        request.addExtraParams(apiConfig2.getHeaders())
        // Each emission of the request LiveData overwrites result with the parsed, adjusted
        // Resource; a null response sets a null value.
        result.addSource(request.request(), Observer { response ->
            handleRenderResponse(
                result, this, response
            )
        })
        return result
    }

    override fun asyncRequest(params: Map<String, String?>, ultron: UltronFloorViewModel): LiveData<Resource<UltronData>> {
        val result = MediatorLiveData<Resource<UltronData>>()
        this.paymentId = params.get("pmntId")
        result.value = Resource(NetworkState.loading, null)
        val request = RequestHelper.create(apiConfig2.getFallbackApi().apiName)
        request.version(apiConfig2.getFallbackApi().apiVersion)
        request.addParams(params)
        request.addExtraParams(apiConfig2.getHeaders())
        // Unlike loadResult, this path also attaches the parser's dmContext and the given floor
        // view model before sending.
        request.putAsyncParams(parser.dmContext, ultron)
        result.addSource(request.request(), Observer { response ->
            handleRequestResponse(
                result, this, response
            )
        })
        return result
    }

    fun asyncGop(
        params: Map<String, String>,
        viewModel: GopViewModel
    ): LiveData<Resource<UltronData>> {

        // No headers are added, paymentId is left unchanged, and responses skip adjustResultOf, so
        // this path never triggers tracking.
        val result = MediatorLiveData<Resource<UltronData>>()
        result.value = Resource(NetworkState.loading, null)
        val request = RequestHelper.create(viewModel.apiName)
        request.version(viewModel.apiVersion)
        request.addParams(params)
        result.addSource(request.request(), Observer { response ->
            handleGopResponse(
                result, this, response
            )
        })
        return result
    }

    private fun handleGopResponse(
        result: MediatorLiveData<Resource<UltronData>>,
        owner: AEPaymentResultRepository,
        response: ApiResult<MtopResponse>?
    ) {
        // Any exception while parsing or casting is swallowed, leaving the previous value (the
        // loading Resource) in place.
        runCatching {
            result.value = response?.parse {
                it.getDataJsonObject()?.getJSONObject("data")?.run {
                    // A new parser from createParser reads the nested data object's JSON text as
                    // bytes; the other handlers use the shared parser on the raw response bytes
                    // instead.
                    owner.createParser().parseBytesResponse(toString().toByteArray())
                }
            } as Resource<UltronData>?
        }
    }

    private fun handleRequestResponse(
        result: MediatorLiveData<Resource<UltronData>>,
        owner: AEPaymentResultRepository,
        response: ApiResult<MtopResponse>?
    ) {
        result.value = response?.parse {
            owner.adjustResultOf(owner.parser.parseBytesResponse(it.bytedata))
        } as Resource<UltronData>?
    }

    private fun handleRenderResponse(
        result: MediatorLiveData<Resource<UltronData>>,
        owner: AEPaymentResultRepository,
        response: ApiResult<MtopResponse>?
    ) {
        // Same steps as handleRequestResponse, applied to render responses.
        result.value = response?.parse {
            owner.adjustResultOf(owner.parser.parseBytesResponse(it.bytedata))
        } as Resource<UltronData>?
    }

    private fun adjustResultOf(data: UltronData?): UltronData? {
        // Only payment-result actions count; the first one's actionCode picks the branch, and if
        // there is none, data is returned as is.
        val list =
            data?.actionList?.mapNotNull { it as? PaymentPaymentResultActionViewModel }
        // Some actions keep only the action or popover part of the data; the result is tracked only when unchanged
        val result =
            list?.firstOrNull()?.actionCode?.let { action: String ->
                when (action) {
                    "PAY_REDIRECT" -> data?.run {
                        UltronData(
                            ArrayList(), ArrayList(), ArrayList(), ArrayList(), actionList,
                            ArrayList(), ArrayList(), ArrayList(), ArrayList(), ArrayList(), rootComponent
                        )
                    }
                    "RISK_CHALLENGE" -> data?.run {
                        UltronData(
                            ArrayList(), ArrayList(), ArrayList(), popoverList, ArrayList(),
                            ArrayList(), ArrayList(), ArrayList(), ArrayList(), ArrayList(), rootComponent
                        )
                    }
                    "QUERY_PAY_RESULT" -> {
                        // Only an explicit true from isQueryInBackground keeps the full data; null
                        // or false trims it to the action list and root component.
                        if (
                            list.firstOrNull()?.isQueryInBackground() == null
                            || list.firstOrNull()?.isQueryInBackground() == false) {
                            data?.run {
                                UltronData(
                                    ArrayList(), ArrayList(), ArrayList(), ArrayList(), actionList,
                                    ArrayList(), ArrayList(), ArrayList(), ArrayList(), ArrayList(), rootComponent
                                )
                            }
                        } else data
                    }
                    else -> data
                }
            } ?: data

        // Reference equality: trimmed copies are never tracked, while untouched data, including a
        // null data, is.
        if (result === data) {
            trackResult()
        }
        return result
    }

    fun trackResult() {
        val map = mutableMapOf<String, String>()
        paymentId?.let { map["pmntId"] = it }
        // Nothing is tracked unless TrackingHelper.extraParams holds a resultType; for example,
        // PAY_FAIL sends PaymentResultFAIL and then PaymentResult, both with the same map.
        TrackingHelper.extraParams?.let {
            it["resultType"]?.let { resultType ->
                map["resultType"] = resultType
                when (resultType) {
                    "PAY_SUCCESS" -> TrackingHelper.trackEvent("PaymentResultSUCCESS", map)
                    "PAY_FAIL" -> TrackingHelper.trackEvent("PaymentResultFAIL", map)
                    "PAY_RESULT_OFFLINE" -> TrackingHelper.trackEvent("PaymentResultOFFLINE", map)
                    else -> TrackingHelper.trackEvent("PaymentResultUNKNOWN", map)
                }
                // Sent after the specific event for every resultType, including unknown ones.
                TrackingHelper.trackEvent("PaymentResult", map)
            }
        }
    }


}
