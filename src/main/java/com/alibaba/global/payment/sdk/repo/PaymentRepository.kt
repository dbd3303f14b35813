/*
 * Sends payment page requests through RequestHelper and turns each response into an UltronData
 * resource exposed as LiveData, tracking named events and request timings along the way. render
 * calls the primary API and swaps in a fresh shared parser for every response. submit,
 * asyncRequest and asyncSubPage call the fallback API and attach async params from that parser's
 * dmContext. Those three therefore depend on whichever parser render last installed, or on the one
 * built at construction. Each request method emits a loading Resource first, then whatever the
 * parse step yields, which may be null.
 */
package com.alibaba.global.payment.sdk.repo

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.alibaba.arch.Status
import com.alibaba.global.payment.sdk.floorcontainer.UltronParser
import com.alibaba.global.payment.sdk.front.PaymentFrontEngineViewModel
import com.alibaba.global.payment.sdk.request.RequestHelper
import com.taobao.android.ultron.datamodel.imp.DMContext
import app.data.resource.NetworkState
import app.data.resource.Resource
import floor.parse.UltronFloorViewModel
import ultron.api.ApiProvider
import ultron.data.CustomParserRegistry
import ultron.data.DMDataContext
import ultron.data.InputCacheManager
import ultron.data.UltronData
import ultron.data.UltronDataParser
import app.payment.request.RequestTimer
import app.payment.request.TrackingHelper
import payment.request.ApiResult
import payment.events.PaymentEvents

/**
 * 具体业务：
 * 接口数据的解析
 * 关键事件的埋点
 */
open class PaymentRepository(
    private val context: Context?,
    private val apiConfig: ApiProvider,
    private val extraParams: Map<String, String>? = null,
) {

    /**
     * Shared mutable state: render replaces it per response, while submit and asyncRequest parse
     * into the existing instance, so their results build on the latest render.
     */
    var parser: UltronParser = createParser()


    /**
     * Calls the primary API with params plus the provider's headers. Every emission of the request
     * LiveData is parsed and forwarded to result.
     */
    open fun render(params: Map<String, String?>): LiveData<Resource<UltronData>> {
        val result = MediatorLiveData<Resource<UltronData>>()
        //启动请求
        val requestTimer = RequestTimer()
        requestTimer.markRequestStart()
        // Loading is set synchronously so observers see a state before the network responds.
        result.value = Resource(NetworkState.loading, null)
        //trigger launch page
        TrackingHelper.trackEvent(PaymentEvents.INSTANCE.getLaunchPageRequest(), null)
        RequestHelper.create(apiConfig.getApi().apiName).also {
            it.version(apiConfig.getApi().apiVersion)
            it.addParams(params)
            it.addExtraParams(apiConfig.getHeaders())
        }.request().also {
            //包含了response解析过程
            result.addSource(it, Observer {
                //刷新一次
                val invoke = it?.parse { res ->
                    requestTimer.markResponse(res)
                    // The parser is replaced inside the parse callback. Later submit or async
                    // calls therefore read the dmContext of this response rather than an earlier
                    // one.
                    parser = createParser()
                    parser.parseBytesResponse(res.bytedata)
                }
                // A null emission skips tracking, but result is still set to null below.
                if (invoke != null) {
                    // Only success is tracked here; unlike submit and asyncRequest, render reports
                    // no failure event.
                    if (Status.SUCCESS == invoke.state.status) {
                        TrackingHelper.trackEvent(PaymentEvents.INSTANCE.getLaunchPageRequestSuccess(), null)
                    }
                    requestTimer.markParseEnd()
                    TrackingHelper.trackEvent(PaymentEvents.INSTANCE.getRenderResponse(), requestTimer.toTimingMap())
                }
                result.value = invoke
            })
        }
        return result
    }


    /**
     * Posts to the fallback API, reusing the current parser so the response is parsed on top of
     * the state render built.
     */
    final fun submit(
        params: Map<String, String?>,
        ultronModel: UltronFloorViewModel,
    ): LiveData<Resource<UltronData>> {
        val result = MediatorLiveData<Resource<UltronData>>()
        //启动请求
        val requestTimer = RequestTimer()
        requestTimer.markRequestStart()
        result.value = Resource(NetworkState.loading, null)
        //加入sdk信息
        val kvs = params.toMutableMap()
        // sdkEnvData is added only when a context exists and resolveName returns non-null.
        context?.let { ctx ->
            apiConfig.resolveName(ctx)?.let {
                kvs.put("sdkEnvData", it)
            }
        }

        TrackingHelper.trackEvent(PaymentEvents.INSTANCE.getLaunchSubmitPayRequest() ?: "", null)
        RequestHelper.create(apiConfig.getFallbackApi().apiName).also {
            it.version(apiConfig.getFallbackApi().apiVersion)
            it.addParams(kvs)
            it.addExtraParams(apiConfig.getHeaders())
            // Attaches the current dmContext and the floor view model as async parameters, so the
            // request carries the page state held by the shared parser.
            it.putAsyncParams(parser.dmContext, ultronModel)
        }.request().also {
            //包含了response解析过程
            result.addSource(it, Observer {
                val invoke = it?.parse { res ->
                    requestTimer.markResponse(res)
                    // Unlike render, this keeps the existing parser instead of creating a new one.
                    parser.parseBytesResponse(res.bytedata)
                }
                if (invoke != null) {
                    // Both outcomes are tracked, followed by a timing event covering the request
                    // through to the end of parsing.
                    if (Status.SUCCESS == invoke.state.status) {
                        TrackingHelper.trackEvent(PaymentEvents.INSTANCE.getSubmitPayRequestSuccess() ?: "", null)
                    } else {
                        TrackingHelper.trackEvent(PaymentEvents.INSTANCE.getSubmitPayRequestFail() ?: "", null)
                    }
                    requestTimer.markParseEnd()
                    TrackingHelper.trackEvent(PaymentEvents.INSTANCE.getSubmitResponse(), requestTimer.toTimingMap())
                }
                result.value = invoke
            })
        }
        return result
    }


    /**
     * Behaves like submit, but adds no sdkEnvData, tracks async events instead and can be
     * overridden.
     */
    open fun asyncRequest(
        params: Map<String, String?>,
        ultron: UltronFloorViewModel,
    ): LiveData<Resource<UltronData>> {
        val result = MediatorLiveData<Resource<UltronData>>()
        //启动请求
        val requestTimer = RequestTimer()

        requestTimer.markRequestStart()
        result.value = Resource(NetworkState.loading, null)

        TrackingHelper.trackEvent(PaymentEvents.INSTANCE.getTriggerAsyncRequest(), null)

                RequestHelper.create(
                    apiConfig.getFallbackApi().apiName
                ).also {
                    it.version(apiConfig.getFallbackApi().apiVersion)
                    it.addParams(params)
                    it.addExtraParams(apiConfig.getHeaders())
                    it.putAsyncParams(parser.dmContext, ultron)
                }.request().also {
                    //包含了response解析过程
                    result.addSource(it, Observer {
                        val invoke = it?.parse { res ->
                            requestTimer.markResponse(res)
                            parser.parseBytesResponse(res.bytedata)
                        }
                        if (invoke != null) {
                            if (Status.SUCCESS == invoke.state.status) {
                                TrackingHelper.trackEvent(PaymentEvents.INSTANCE.getAsyncRequestSuccess(), null)
                            } else {
                                TrackingHelper.trackEvent(PaymentEvents.INSTANCE.getAsyncRequestFail(), null)
                            }
                            requestTimer.markParseEnd()
                            TrackingHelper.trackEvent(PaymentEvents.INSTANCE.getAsyncResponse(), requestTimer.toTimingMap())
                        }
                        result.value = invoke
                    }
                    )
                }

        return result
    }


    /**
     * Fetches a sub-page without parsing it. The result pairs a null UltronData with the raw
     * response bytes, so the caller must parse them itself.
     */
    final fun asyncSubPage(
        params: Map<String, String?>,
        ultron: UltronFloorViewModel,
    ): MediatorLiveData<Resource<Pair<UltronData?, ByteArray?>>> {
        val result = MediatorLiveData<Resource<Pair<UltronData?, ByteArray?>>>()
        //启动请求
        val requestTimer = RequestTimer()
        requestTimer.markRequestStart()
        result.value = Resource(NetworkState.loading, null)
        RequestHelper.create(
            apiConfig.getFallbackApi().apiName
        ).also {
            it.version(apiConfig.getFallbackApi().apiVersion)
            it.addParams(params)
            it.addExtraParams(apiConfig.getHeaders())
            it.putAsyncParams(parser.dmContext, ultron)
        }.request().also {
            //包含了response解析过程
            result.addSource(it, Observer {
                val invoke: Resource<Pair<UltronData?, ByteArray?>>? = it?.parse { res ->
                    requestTimer.markResponse(res)
                    // The parse callback only passes the bytes through, which leaves the shared
                    // parser unchanged.
                    null to res.bytedata
                }
                // Only the timing event is sent; this path has no success or failure events.
                if (invoke != null) {
                    requestTimer.markParseEnd()
                    TrackingHelper.trackEvent(
                        PaymentEvents.INSTANCE.getAsyncSubPageResponse(),
                        requestTimer.toTimingMap()
                    )
                }
                result.value = invoke
            }

            )
        }
        return result
    }


    /**
     * Builds a DMContext from the provider's isEnabled flag and this repository's context. It is
     * wrapped in a DMDataContext with the activity's input cache and extraParams, then handed to
     * the parser with the custom parser registry.
     */
    fun createParser(): UltronParser {
        val containerMode = DMContext(apiConfig.isEnabled()).apply {
            this.setContext(this@PaymentRepository.context)
        }
        val dmDataContext = DMDataContext(containerMode, viewModel, extraParams)
        return UltronDataParser(containerMode, CustomParserRegistry, dmDataContext)
    }

    /**
     * Evaluated on each createParser call, so every parser gets the input cache of the same
     * activity-scoped view model.
     */
    private val viewModel: InputCacheManager
        get() {
            // The cast requires context to be a FragmentActivity, and createParser runs during
            // construction, so this must already hold then.
            val fragmentActivity = (context as FragmentActivity)
            return ViewModelProviders.of(fragmentActivity).get(PaymentFrontEngineViewModel::class.java).collectDataStore
        }

    //异步请求所需数据
    fun requestData(ultronModel: UltronFloorViewModel): String {
        // Builds the async request payload from the current parser's dmContext and the floor
        // model's data. It reflects whichever parser render last installed.
        return parser.dmContext.engine.asyncRequestData(parser.dmContext, ultronModel.data)
    }

}
