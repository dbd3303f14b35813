/*
 * Exposes wishlist add and remove to search page scripts, both on the UI thread. Each method
 * resolves the hosting Activity and the WishListService, converts the product id to a Long, and
 * passes a callback wrapper that reports a status object back to the script.
 */
package com.welteria.module.search.impl.init.zenvoza.bridge

import android.app.Activity
import androidx.annotation.Keep
import com.welteria.module.wishlist.WishListService
import com.taobao.android.muise_sdk.MUSDKInstance
import com.taobao.android.muise_sdk.bridge.MUSCallback
import com.taobao.android.muise_sdk.module.MUSModule
import com.taobao.android.muise_sdk.ui.MUSMethod
import app.service.ServiceLocator

@Keep
class ALKSearchModule(moduleName: String?, instance: MUSDKInstance?) : MUSModule(moduleName, instance) {
    @MUSMethod(uiThread = true)
    fun wishlistAdd(productId: String, museCallback: MUSCallback) {
        val context = instance.uiContext
        val activity: Activity? = context as? Activity
        // The id must be a decimal string that fits a Long; anything else throws
        // NumberFormatException before the service is looked up.
        val itemId = productId.toLong()
        // Without an Activity or a registered service the call does nothing and the callback is
        // not invoked.
        if (activity != null && ServiceLocator.getServiceInstance(WishListService::class.java) != null) {
            ServiceLocator.getServiceInstance(WishListService::class.java)
                .addItem(activity, itemId, WishlistAddCallback(museCallback))
        }
    }

    @MUSMethod(uiThread = true)
    fun wishlistDelete(productId: String, museCallback: MUSCallback) {
        val context = instance.uiContext
        val activity: Activity? = context as? Activity
        val itemId = productId.toLong()
        if (activity != null && ServiceLocator.getServiceInstance(WishListService::class.java) != null) {
            ServiceLocator.getServiceInstance(WishListService::class.java)
                .removeItem(activity, itemId, WishlistDeleteCallback(museCallback))
        }
    }

    companion object {
        const val MODULE_NAME = "ALKSearchModule"
    }
}
