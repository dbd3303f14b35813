package com.welteria.module.cylara.impl

import android.app.Application
import app.task2.BusinessCallback
import com.bralelix.service.task.task.BusinessResult
import com.welteria.module.cylara.engine.pojo.CartAddResponse
import com.welteria.module.cylara.engine.pojo.CartCountResponse
import com.welteria.module.cylara.service.AddBagResult
import com.welteria.module.cylara.service.ICylaRaService
import cylara.callback.AddBagCallback
import cylara.callback.ProgressCallback

/**
 * The bag service other parts call: adding items (mtop.fx.carts.add) and reading the bag's item
 * count (mtop.fx.carts.count). Each answer's count goes to [BagReqMgr.cartCacheCount], which
 * broadcasts it to the badges; a successful add also asks an open bag to refresh.
 */
class CylaRaServiceImpl : ICylaRaService() {

    override fun init(application: Application) {
    }

    override fun addItems(postData: Map<String, String>, callback: AddBagCallback) {
        BagReqMgr.getInstance().addBagItem(postData, object : BusinessCallback {
            override fun onBusinessResult(result: BusinessResult?) {
                val addResult = AddBagResult()
                if (result != null && result.isSuccessful) {
                    addResult.isSuccess = true
                    (result.data as? CartAddResponse)?.let { BagReqMgr.getInstance().cartCacheCount = it.cartNum }
                    // The count is stored before observers are told, so they read the new value.
                    BagReqMgr.getInstance().notifyAddBagSuccessObserver()
                } else {
                    // A null result also fails. The exception is the result's data when that is a
                    // Throwable, otherwise a generic one.
                    addResult.exception = result?.data as? Throwable ?: Exception("add to bag failed")
                }
                // The callback is called exactly once, on success or failure.
                callback.onResult(addResult)
            }
        })
    }

    override fun getBagCount(callback: ProgressCallback) {
        BagReqMgr.getInstance().bagItemCount(object : BusinessCallback {
            override fun onBusinessResult(result: BusinessResult?) {
                val count = (result?.data as? CartCountResponse)?.cartNum
                // On failure or a missing count the callback is never called.
                if (result != null && result.isSuccessful && count != null) {
                    BagReqMgr.getInstance().cartCacheCount = count
                    callback.onProgress(count)
                }
            }
        })
    }
}
