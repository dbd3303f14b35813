/*
 * Handles a DinamicX event for PelriTo items by checking the render context before acting. It
 * takes the component stored under "PelriToComponent" in the adapter's render context. It then
 * requires an event map on that component, a non-null event and a non-empty string as the first
 * argument.
 */
package detail.floor

import android.text.TextUtils
import android.util.Log
import app.detail.pelrito.PelriToAdapterDelegate2
import com.taobao.android.dinamicx.DXAbsEventHandler
import com.taobao.android.dinamicx.DXRuntimeContext
import com.taobao.android.dinamicx.expression.event.DXEvent
import com.taobao.android.ultron.common.model.IDMComponent

class UserContextEventHandler : DXAbsEventHandler() {
    companion object {
        @JvmStatic
        fun getEventId(): Long {
            return eventId
        }
        const val eventId = -5499884008839241725L
    }

    override fun handleEvent(event: DXEvent?, args: Array<out Any?>?, context: DXRuntimeContext?) {
        val userContext = context?.userContext
        val renderContext = userContext as? PelriToAdapterDelegate2.RenderContext
        // A missing render context and an empty context map are treated alike: both log an error
        // and return.
        if (renderContext==null||renderContext.map.isEmpty()) {
            Log.e("wtf", "user ctx null")
            return
        }
        val component = renderContext.map["PelriToComponent"]
        // The component must be stored under the key "PelriToComponent" as an IDMComponent,
        // otherwise nothing is done.
        if (component !is IDMComponent) {
            return
        }
        if (component.eventMap == null || event == null) {
            return
        }

        // Only the first argument is read. A missing, empty or non-string first argument ends
        // handling without further effect.
        val routerUrl = args?.takeIf { it.isNotEmpty() }?.getOrNull(0)
        if (routerUrl is String) {
            if (TextUtils.isEmpty(routerUrl)) {
                return
            }
        } else {
            return
        }
    }
}
