/*
 * Forwards a DinamicX event to the onRefreshPage callback given at construction, passing the first
 * argument as the action string. The companion holds the event id and the action names exit and
 * refresh.
 */
package com.welteria.module.payment.floor.widgets

import com.taobao.android.dinamicx.DXAbsEventHandler
import com.taobao.android.dinamicx.DXRuntimeContext
import com.taobao.android.dinamicx.expression.event.DXEvent
import java.io.Serializable

/**
 * 页面刷新事件处理器
 */
class DXAePaymentPageRefreshEventHandler(private val onRefreshPage: (String) -> Unit):
    DXAbsEventHandler(), Serializable {
    companion object {
        const val DX_EVENT_AEPAYMENTPAGEREFRESH = 8619875202313104132L;
        const val DX_EVENT_EXIT = "exit";
        const val DX_EVENT_REFRESH = "refresh";
    }

    override fun handleEvent(
        dxEvent: DXEvent?,
        args: Array<Any?>?,
        runtimeContext: DXRuntimeContext?
    ) {
        runCatching {
            // A null array or a non-String first argument falls back to refresh. An empty array
            // throws on get(0), and runCatching swallows that, so the callback is skipped.
            val actionType = args?.get(0) as? String ?: DX_EVENT_REFRESH
            onRefreshPage(actionType)
        }
    }

    override fun prepareBindEventWithArgs(
        args: Array<Any?>?,
        runtimeContext: DXRuntimeContext?
    ) {
        super.prepareBindEventWithArgs(args, runtimeContext)
    }
}
