/*
 * Sends cart "add" and cart "count" network requests through OceanRequestBuilder, handing each
 * result to the caller's BusinessCallback, and keeps a shared cached bag count. One instance is
 * created lazily by the companion getter and is also returned when an instance is deserialized.
 * Setting the cached count to a new non-negative value sends a local broadcast carrying that
 * count. notifyAddBagSuccessObserver sends a separate broadcast with no extras. Both broadcasts
 * are skipped when AppGlobals returns no context.
 */
package com.welteria.module.cylara.impl

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.base.AppGlobals
import app.task2.BusinessCallback
import app.wua.ocean.OceanRequestBuilder
import cart.request.CartAddRequest
import cart.request.CartCountRequest
import java.io.Serializable

class BagReqMgr : Serializable {

    companion object {

        private var mInstance: BagReqMgr? = null
            get() {
                // The instance is created on the first read, so the requireNotNull in getInstance
                // never sees null.
                if (field == null) {
                    field = BagReqMgr()
                }
                return field
            }

        /**
         * Synchronized so that two threads cannot both see null and each build an instance.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(): BagReqMgr = requireNotNull(mInstance)

        /**
         * This value is kept in the companion, so every reference to the manager reads and writes
         * the same count.
         */
        private var cachedBagCount: Int = 0
    }

    private constructor()

    /**
     * 序列化时，直接返回原有实例，保证单例
     */
    @Suppress("MemberVisibilityCanBePrivate", "unused")
    private fun readResolve():Any{
       return getInstance()
    }

    fun addBagItem(params: Map<String, String>, cb: BusinessCallback) {
        val request = CartAddRequest()
        // An empty map still sends the request, with no parameters added.
        if (params.isNotEmpty()) {
            for ((key, value) in params) {
                request.putRequest(key, value)
            }
        }
        val builder = OceanRequestBuilder.createDefault()
        builder.withNetScene(request)
        builder.withFlag(true)
        builder.withListenerFlag(cb, true)
        builder.build().startTask()
    }

    fun bagItemCount(cb: BusinessCallback) {
        val countRequest = CartCountRequest()
        val netBuilder =
            OceanRequestBuilder.createDefault()
                .withNetScene(countRequest)
                .withFlag(true)
                .withListenerFlag(cb, true)
        netBuilder.build().startTask()
    }

    var cartCacheCount: Int
        get() = cachedBagCount
        set(count) {
            // Negative values and unchanged values are ignored. For example, going from 3 to 3
            // sends nothing, while going from 3 to 5 broadcasts 5. The broadcast is sent before
            // the new value is stored.
            if(count >= 0 && cachedBagCount != count){
                notifyObserver("action_on_bag_count_update", count)
                cachedBagCount = count
            }
        }

    fun notifyAddBagSuccessObserver(){
        val intent = Intent()
        intent.action = "action_on_bag_need_update"
        val context = AppGlobals.getAppContext()
        if (context != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        }
    }

    private fun notifyObserver(actionName: String, totalCount:Int){
        val intent = Intent()
        intent.action = actionName
        // Receivers read the new count from this extra key.
        intent.putExtra("bag_total_items_count_key",totalCount)
        val context = AppGlobals.getAppContext()
        if (context != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        }
    }
}
