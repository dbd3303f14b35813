/*
 * Adapts wishlist add results for ALKSearchModule. Each outcome first runs the base handling, then
 * sends the script a JSON object whose status is the string "true" or "false".
 */
package com.welteria.module.search.impl.init.zenvoza.bridge

import com.alibaba.fastjson.JSONObject
import com.taobao.android.muise_sdk.bridge.MUSCallback
import app.wishlist.ItemActions

internal class WishlistAddCallback(private val callback: MUSCallback) : ItemActions() {
    /**
     * In this error overload, the code and message are not forwarded to the script.
     */
    override fun addItem(itemId: Long, errorCode: String?, errorMessage: String?) {
        super.addItem(itemId, errorCode, errorMessage)
        val result = JSONObject()
        result["status"] = "false"
        callback.invoke(result)
    }

    override fun addItem(itemId: Long) {
        super.addItem(itemId)
        val result = JSONObject()
        result["status"] = "true"
        callback.invoke(result)
    }
}
