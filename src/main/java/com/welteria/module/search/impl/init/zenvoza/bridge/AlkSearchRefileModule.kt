/*
 * Lets search page scripts change the results page's query parameters by posting events on the app
 * EventBus. filterSearchOption turns a JSON request into a ParamChangeHolder carrying an update or
 * reset event, and closeFilterPanel posts a SrpChangeRecord.
 */
package com.welteria.module.search.impl.init.zenvoza.bridge

import androidx.annotation.Keep
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.welteria.module.search.impl.srp.event.ParamChangeEvent
import com.taobao.android.muise_sdk.MUSDKInstance
import com.taobao.android.muise_sdk.bridge.MUSCallback
import com.taobao.android.muise_sdk.module.MUSModule
import com.taobao.android.muise_sdk.ui.MUSMethod
import app.event.EventBus
import app.search.srp.change.SrpChangeRecord
import app.search.srp.change.ParamChangeHolder

@Keep
class AlkSearchRefileModule(moduleName: String?, instance: MUSDKInstance?) :
    MUSModule(moduleName, instance) {


    @MUSMethod(uiThread = true)
    fun filterSearchOption(event: String?, museCallback: MUSCallback?) {
        val new = ParamChangeHolder(true, false)
        if (event == null) return
        // Expected input looks like {"searchParams":"...","paramType":"add"}; malformed text
        // throws from JSON.parse, and JSON that is not an object yields null here, so the method
        // returns at the params check without posting.
        val argObj = JSON.parse(event) as? JSONObject
        val params = argObj?.get("searchParams") as? String
        val action = argObj?.get("paramType") as? String
        if (params == null) return
        new.paramChangeEvent = ParamChangeEvent("changeParams", params)
        // The add and remove actions both map to UPDATE and reset maps to RESET; any other or
        // missing paramType leaves the type the ParamChangeEvent constructor set, and the event is
        // still posted.
        when (action) {
            ACTION_ADD -> new.paramChangeEvent.type = ParamChangeEvent.Type.UPDATE
            ACTION_REMOVE -> new.paramChangeEvent.type = ParamChangeEvent.Type.UPDATE
            ACTION_RESET -> new.paramChangeEvent.type = ParamChangeEvent.Type.RESET
        }
        EventBus.getInstance().post(new)
    }

    @MUSMethod(uiThread = true)
    fun filterDisplay(event: String?, museCallback: MUSCallback?) {

    }

    @MUSMethod(uiThread = true)
    fun closeFilterPanel(event: String?, museCallback: MUSCallback?) {
        // Posts a fresh SrpChangeRecord; the event argument is ignored.
        EventBus.getInstance().post(SrpChangeRecord())
    }

    companion object {
        const val MODULE_NAME = "xsearchEvent"

        const val ACTION_ADD = "add"
        const val ACTION_REMOVE = "remove"
        const val ACTION_RESET = "reset"
    }
}
