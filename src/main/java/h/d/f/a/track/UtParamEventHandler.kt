/*
 * Hands a JSON object given as the first event argument to the default UT analytics tracker as the
 * next page's parameters, in its string form; no arguments or a first argument that is not a JSON
 * object leave the tracker untouched.
 */
package h.d.f.a.track

import com.alibaba.fastjson.JSONObject
import com.taobao.android.dinamicx.DXAbsEventHandler
import com.taobao.android.dinamicx.DXRuntimeContext
import com.taobao.android.dinamicx.expression.event.DXEvent
import com.ut.mini.UTAnalytics

class UtParamEventHandler : DXAbsEventHandler() {
    override fun handleEvent(event: DXEvent, args: Array<out Any?>?, runtime: DXRuntimeContext) {
        if (args == null || args!!.isEmpty()) {
            return
        }
        val utParam = args!![0] as? JSONObject
        if (utParam != null) {
            UTAnalytics.getInstance().defaultTracker.updateNextPageUtparam(utParam.toString())
        }

    }

    override fun prepareBindEventWithArgs(args: Array<out Any?>?, context: DXRuntimeContext?) {
        super.prepareBindEventWithArgs(args, context)
    }

    companion object {
        private val serialVersionUid: Long = 7022012549250205838L

    }

}
