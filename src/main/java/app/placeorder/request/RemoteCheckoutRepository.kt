/*
 * Supplies the concrete checkout requests. Each builder creates a POST net scene for one of the
 * render, adjust and create APIs, fills its parameters from the inherited dmContext or
 * requestParam, and returns it for CheckoutRepository to send.
 */
package app.placeorder.request

import android.content.Context
import app.api.netscene.BaseNetScene
import app.placeorder.component.FloorNode
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.welteria.module.placeorder.engine.data.CheckoutData

class RemoteCheckoutRepository(context: Context) : CheckoutRepository(context) {

    override fun buildAdjustRequest(vm: FloorNode): BaseNetScene<JSONObject> {
        val request = CheckoutAdjustRequest(
            "mtop.fx.checkout.adjust",
            "mtop.fx.checkout.adjust",
            "1.0",
            "POST"
        )
        // Only vm.data is passed to asyncRequestData, together with dmContext, to build the params
        // payload for the adjust call.
        request.putRequest("params", this@RemoteCheckoutRepository.dmContext.engine.asyncRequestData(this@RemoteCheckoutRepository.dmContext, vm.data))
        request.putRequest("extraParams", "{\"compress\":\"true\"}")
        return request
    }

    override fun buildCreateRequest(vm: FloorNode, map: Map<String, Any>?): BaseNetScene<CheckoutData> {
        val request = CheckoutCreateRequest(
            "mtop.fx.checkout.create",
            "mtop.fx.checkout.create",
            "1.0",
            "POST"
        )
        request.putRequest("extraParams", "{\"compress\":\"true\"}")
        request.putRequest("params", this@RemoteCheckoutRepository.dmContext.engine.submitRequestData(this@RemoteCheckoutRepository.dmContext))
        // Each extra entry is sent under its own key as a JSON string, so the String value abc
        // goes out as "abc" with its quotes and the number 5 goes out as 5.
        map?.let {
            for ((key, value) in it) {
                request.putRequest(key, JSON.toJSONString(value))
            }
        }
        return request
    }

    override fun buildRenderRequest(): BaseNetScene<JSONObject> {
        val request = CheckoutRenderRequest(
            "mtop.fx.checkout.render",
            "mtop.fx.checkout.render",
            "1.0",
            "POST"
        )
        request.putRequest("pageType", "Shipping")
        request.putRequest("shippingAddressId", "0")
        // requestParam is dereferenced with !!, so this builder must only run after a null check
        // such as the one loadRender makes before calling it.
        request.putRequest("shippingMethodType", requestParam!!.scene)
        request.putRequest("buyParams", requestParam!!.toOrderJson())
        request.putRequest("extraParam", requestParam!!.toParamsJson())
        request.putRequest("contextID", requestParam!!.pageSource)
        return request
    }

    /**
     * The three request classes differ only in their result type, and each returns true from
     * isNeedAddMteeHeader.
     */
    class CheckoutRenderRequest(apiName: String, operationType: String, version: String, method: String) : BaseNetScene<JSONObject>(apiName, operationType, version, method) {
        override fun isNeedAddMteeHeader(): Boolean = true
    }

    class CheckoutAdjustRequest(apiName: String, operationType: String, version: String, method: String) : BaseNetScene<JSONObject>(apiName, operationType, version, method) {
        override fun isNeedAddMteeHeader(): Boolean = true
    }

    class CheckoutCreateRequest(apiName: String, operationType: String, version: String, method: String) : BaseNetScene<CheckoutData>(apiName, operationType, version, method) {
        override fun isNeedAddMteeHeader(): Boolean = true
    }
}
