/*
 * Handles a DinamicX event whose nine positional arguments are cast into an MtopRequestData and
 * sent as an asynchronous MtopApiRequest, with the BusinessResult coming back through
 * handleRequestResult. When the result data has resultFlag true, a string is written into the
 * runtime context's data at a dotted path, the template is re-rendered, and success tracking runs.
 * Any other outcome runs failure tracking instead. A resultMSG or exception message is shown as a
 * centered long toast.
 */
package com.welteria.module.payment.floor.widgets

import android.content.Context
import android.view.Gravity
import android.widget.Toast
import androidx.annotation.Keep
import app.api.netscene.BaseNetScene
import app.track.util.TrackUtil
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bralelix.service.task.task.BusinessResult
import com.taobao.android.dinamicx.DXAbsEventHandler
import com.taobao.android.dinamicx.DXRuntimeContext
import com.taobao.android.dinamicx.expression.event.DXEvent

/**
 * 通用Mtop请求事件处理器
 */
class DXAePaymentMtopRequestEventHandler: DXAbsEventHandler() {
    override fun handleEvent(
        dxEvent: DXEvent?,
        args: Array<Any?>?,
        runtimeContext: DXRuntimeContext?
    ) {
        // A null array or fewer than nine arguments skips the event; arguments past index 8 are
        // ignored.
        if (args != null && args.size >= 9) {
            // Any failed cast, for example params passed as a String instead of a JSONObject,
            // throws inside runCatching, so no request is sent and nothing is reported.
            runCatching {
                // 解析传递的参数构建请求对象
                MtopRequestData(
                    url = args[0] as String,
                    version = args[1] as String,
                    type = args[2] as String,
                    params = args[3] as JSONObject,
                    successReplaceValue = args[4] as String,
                    pathDx = args[5] as String,
                    successTrackParams = args[6] as JSONObject,
                    failureTrackParams = args[7] as JSONObject,
                    needLogin = args[8] as String
                )
            }.onSuccess { requestData ->
                sendRequest(requestData, runtimeContext)
            }
        }
    }

    override fun prepareBindEventWithArgs(
        args: Array<Any?>?,
        runtimeContext: DXRuntimeContext?
    ) {
        super.prepareBindEventWithArgs(args, runtimeContext)
    }

    /**
     * 发送Mtop请求
     */
    fun sendRequest(requestData: MtopRequestData, runtimeContext: DXRuntimeContext?) {
        // Only an exact, case-sensitive "GET" selects GET; "get" or any other value becomes POST.
        val method = if (requestData.type == "GET") "GET" else "POST"
        // The url is used both as the tag and as the API name.
        val request = MtopApiRequest(requestData.url, requestData.url, requestData.version, method)
        // 添加请求参数
        requestData.params.keys?.forEach { key ->
            requestData.params.getString(key)?.let { value ->
                request.putRequest(key, value)
            };
        }

        // Returns at once; the callback later passes the result to handleRequestResult together
        // with the same requestData and runtimeContext.
        request.asyncRequest { result ->
            handleRequestResult(requestData, runtimeContext, result);
        };
    }

    /**
     * 处理请求结果
     */
    private fun handleRequestResult(
        requestData: MtopRequestData,
        runtimeContext: DXRuntimeContext?,
        result: BusinessResult
    ) {
        // Call success is separate from business success: a successful call whose data is not a
        // JSONObject, or has no resultFlag, falls into the business-failure branch.
        if (result.isSuccessful) {
            try {
                // mtop执行成功
                val resultFlag = (result.data as? JSONObject)?.getBoolean("resultFlag")
                val msg = (result.data as? JSONObject)?.getString("resultMSG")
                // A null or false resultFlag counts as business failure.
                if(resultFlag == true) {
                    // 业务成功
                    replaceDataAndRender(
                        value = requestData.successReplaceValue,
                        path = requestData.pathDx,
                        runtimeContext = runtimeContext
                    )
                    trackEvent(requestData.successTrackParams)
                } else {
                    // 业务失败
                    trackEvent(requestData.failureTrackParams)
                }

                // The message toast appears in both business outcomes, after tracking, and only
                // when a context is available.
                if(msg != null) runtimeContext?.context?.let { showToast(it, msg) }
            } catch (e: Throwable) {
                // 处理解析异常
            }
        } else {
            // mtop执行失败
            result.exception?.message?.let { msg ->
                runtimeContext?.context?.let { showToast(it, msg) }
            }
            // Failure tracking runs even when there is no exception message to show.
            trackEvent(requestData.failureTrackParams);
        }
    }

    /**
     * 替换数据并重新渲染
     */
    fun replaceDataAndRender(
        value: String,
        path: String,
        runtimeContext: DXRuntimeContext?
    ) {
        try {
            // Example: path "a.b.c" descends from data to a and then to b, and then puts the value
            // under "c". Path "c" writes straight into the root data. A missing intermediate
            // object leaves currentPath null, so nothing is written.
            var currentPath = runtimeContext?.data
            val pathArray = path.split(".")

            if (pathArray.size > 1) {
                for (i in 0 until pathArray.size - 1) {
                    currentPath = currentPath?.getJSONObject(pathArray[i]);
                }
            }

            currentPath?.put(pathArray.last(), value)
            // Re-rendering needs both rootView and data. The engine is reset before the modified
            // data is rendered into the same view.
            runtimeContext?.rootView?.let { view ->
                runtimeContext.data?.let { data ->
                    runtimeContext.engineContext?.engine?.reset()
                    runtimeContext.engineContext?.engine?.renderTemplate(view, data)
                }
            };
        } catch (e: Throwable) {
            // 处理数据替换异常
        };
    }

    /**
     * 显示Toast提示
     */
    fun showToast(context: Context, message: String) {
        try {
            // Long duration and center gravity; any failure while building or showing the toast is
            // swallowed.
            Toast.makeText(context, message, Toast.LENGTH_LONG).apply {
                setGravity(Gravity.CENTER, 0, 0)
                show()
            }
        } catch (e: Throwable) {
            // 处理Toast显示异常
        }
    }

    /**
     * 追踪事件
     */
    fun trackEvent(obj: JSONObject) {
        // A missing eventId or eventName becomes an empty string, so an object without an eventId
        // is never tracked.
        val evtId = obj.getString("eventId") ?: ""
        val pageName = obj.getString("pageName")
        val evtName = obj.getString("eventName") ?: ""
        @Suppress("UNCHECKED_CAST")
        val params = runCatching {
            // params is a JSON string stored inside obj. Absent or unparseable params yield null,
            // and the event is still sent with null params.
            JSON.parseObject(obj.getString("params"), HashMap::class.java) as?
                    HashMap<String, String>
        }.getOrNull()

        // Only eventId 19999 reaches TrackUtil; every other id is dropped.
        if (evtId == "19999") {
            TrackUtil.trackEvent(evtName, params)
        };
    }

    /**
     * Mtop请求数据模型
     */
    @Keep
    data class MtopRequestData(
        var url: String,
        var version: String,
        var type: String,
        var params: JSONObject,
        var successReplaceValue: String,
        var pathDx: String,
        var successTrackParams: JSONObject,
        var failureTrackParams: JSONObject,
        var needLogin: String
    )

    /**
     * Mtop API请求类
     */
    class MtopApiRequest(
        apiTag: String,
        apiName: String,
        apiVersion: String,
        apiType: String
    ) : BaseNetScene<JSONObject>(apiTag, apiName, apiVersion, apiType)
};
