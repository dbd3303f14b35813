/*
 * Removal counterpart of WishlistAddCallback: after the base handling, success sends
 * {"status":"true"} and the error overload sends {"status":"false"} to the script.
 */
package com.welteria.module.search.impl.init.zenvoza.bridge

import com.alibaba.fastjson.JSONObject
import com.taobao.android.muise_sdk.bridge.MUSCallback
import app.wishlist.ItemActionsBase

internal class WishlistDeleteCallback(private val callback: MUSCallback) : ItemActionsBase() {
    /**
     * The error code and message stay with the base class; the script only sees the false status.
     */
    override fun removeItem(itemId: Long, errorCode: String?, errorMessage: String?) {
        super.removeItem(itemId, errorCode, errorMessage)
        val result = JSONObject()
        result["status"] = "false"
        callback.invoke(result)
    }

    override fun removeItem(itemId: Long) {
        super.removeItem(itemId)
        val result = JSONObject()
        result["status"] = "true"
        callback.invoke(result)
    }
}
