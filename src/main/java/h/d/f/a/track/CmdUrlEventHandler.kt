/*
 * Handles a template event by dispatching a command URL, taken from the first event argument, to
 * the JS bridge along with the runtime data. It acts only when the runtime data holds a JSON
 * object under fields and at least one argument is given. The dispatch is posted on the root view
 * with a 200 ms delay, so the bridge call runs on the view's thread after the event returns.
 */
package h.d.f.a.track

import app.bridge2.JsBridge
import app.bridge2.JsResponse
import app.util.Logger
import com.alibaba.fastjson.JSONObject
import com.taobao.android.dinamicx.DXAbsEventHandler
import com.taobao.android.dinamicx.DXRuntimeContext
import com.taobao.android.dinamicx.expression.event.DXEvent

class CmdUrlEventHandler : DXAbsEventHandler() {
    override fun handleEvent(event: DXEvent?, args: Array<out Any>?, runtime: DXRuntimeContext) {
        if (runtime.data != null && runtime.data.get("fields") != null && runtime.data.get("fields") is JSONObject  && args!=null && args!!.isNotEmpty()) {
            try {
                // A first argument that is not a String gives a null URL, which is still
                // dispatched.
                val cmdUrl = args!![0] as? String
                Logger.info(
                    "AEDXEventHandler",
                    "DXAecmdEventHandler cmdUrl = $cmdUrl, data = $runtime.data"
                )
                runtime.rootView.postDelayed(CmdUrlRunnable(cmdUrl, args, runtime), 200)
            } catch (e: Throwable) {
                // failures are ignored
            }

        }
    }

    override fun prepareBindEventWithArgs(args: Array<out Any>?, context: DXRuntimeContext?) {
        super.prepareBindEventWithArgs(args, context)
    }

    private class CmdUrlRunnable(
        private val url: String?,
        private val args: Array<out Any>?,
        private val runtimeContext: DXRuntimeContext
    ) : Runnable {
        override fun run() {
            JsBridge.instance.dispatch(url, runtimeContext.data, object :JsResponse{})
        }
    }
}
