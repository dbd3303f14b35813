/*
 * Turns a detail page intent into a product detail request. doRequest picks the product id and
 * gathers the source fields. sendRequest then builds an F1DetailRequest and starts it through an
 * Ocean request builder, with the caller's callback attached.
 */
package detail.request

import android.content.Intent
import android.util.Log
import app.request.dispatch.TokenRequestHandler
import app.task2.BusinessCallback
import app.wua.ocean.OceanRequestBuilder

class NativeDetailDataSource : TokenRequestHandler<String>() {
    public override fun doRequest(intent: Intent, token: String?, callback: BusinessCallback, useCache: Boolean) {
        // A non-null token takes precedence over the intent extra. If both are null, no request is
        // sent and the callback is not called here.
        val productId = token ?: intent.getStringExtra("productId")
        Log.e("detail", "dataSource onRequest $this")
        if (productId != null) {
            val paramMap = mutableMapOf(
                "source" to (intent.getStringExtra("source") ?: ""),
                "sourceType" to (intent.getStringExtra("sourceType") ?: "")
            )
            sendRequest(productId, paramMap, callback)
        }
    }

    fun sendRequest(itemId: String, paramMap: Map<String, String>, callback: BusinessCallback) {
        val netScene = F1DetailRequest(itemId)
        paramMap.forEach {
            netScene.putRequest(it.key, it.value)
        }

        val builder = OceanRequestBuilder.createDefault()
		builder.withNetScene(netScene)
        builder.withFlag(true)
		builder.withListenerFlag(callback, true)
        builder.build().startTask()
    }
}
