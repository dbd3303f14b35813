/*
 * Handles an SKU confirm by wrapping the SKU id in a SkuDetailRequest scene, building a default
 * Ocean request with the business callback attached, and starting that request.
 */
package app.detail.sku

import app.wua.ocean.OceanRequestBuilder
import app.task2.BusinessCallback

class SkuDetailFetcherImpl:SkuActionListener {
    override fun onSkuConfirm(skuId:String?,callback: BusinessCallback) {
        val scene = SkuDetailRequest(skuId)
        val builder = OceanRequestBuilder.createDefault()
        builder.withNetScene(scene)
        builder.withFlag(true)
        builder.withListenerFlag(callback, true)
        builder.build().startTask()
    }
}
