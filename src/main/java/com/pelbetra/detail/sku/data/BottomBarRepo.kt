/*
 * Adds a selected SKU to the cart through the cart service found via ServiceLocator and reports
 * the outcome to the caller as a BusinessResult. onSkuSelected builds a request map and passes it
 * to addItems. AddBagCallback then turns the AddBagResult into a result code and message.
 */
package com.pelbetra.detail.sku.data

import android.util.Log
import com.pelbetra.detail.sku.data.model.SKUInfo
import com.welteria.module.cylara.service.AddBagResult
import com.welteria.module.cylara.service.ICylaRaService
import com.bralelix.service.task.task.BusinessResult
import app.task2.BusinessCallback
import app.service.ServiceLocator
import cylara.callback.AddBagCallback as AddBagResultCallback
import app.detail.sku.SkuSelectListener

class BottomBarRepo : SkuSelectListener {

    /**
     * Resolved on the first add, not when the repo is built.
     */
    private val cartService by lazy {
        ServiceLocator.getServiceInstance(ICylaRaService::class.java)
    }

    override fun onSkuSelected(
        itemId: String?,
        quantity: Int,
        skuInfo: SKUInfo?,
        callback: BusinessCallback
    ) {
        // Without a SKU the request is dropped after logging, and the callback is never called.
        if(skuInfo ==null){
            Log.e("detail","add cart failed SKU null")
            return
        }
        // For quantity 2, itemId "123" and skuId 456 this gives
        // [{"quantity":2,"itemId":123,"skuId":"456"}], with skuId quoted as a string.
        val params = LinkedHashMap<String, String>();
        // The quantity comes from the quantity argument; itemId goes in unquoted,
        // so a null itemId writes a JSON null.
        params["addItems"] =
            ("[{\"quantity\":" + quantity + ",\"itemId\":" + itemId + ",\"skuId\":\"" + skuInfo.skuId + "\"}]")
        params["fromPage"] = ("PDP")
        cartService.addItems(params, AddBagCallback(callback))
    }


    class AddBagCallback(private val callback: BusinessCallback) : AddBagResultCallback() {
        override fun onResult(result: AddBagResult) {
            val businessResult = BusinessResult(1)
            if (result.isSuccess) {
                businessResult.mResultCode = BusinessResult.RESULT_OK
                callback.onBusinessResult(businessResult)
            } else {
                businessResult.mResultCode = BusinessResult.RESULT_FAILED
                // The message is null when the failed result carries no exception.
                businessResult.resultMsg = result.exception?.message
                callback.onBusinessResult(businessResult)
            }
        }
    }
}
