/*
 * Wraps a delivery floor component and fills its deliveryInfo by turning the component's fields
 * into a JSON string and parsing that into DeliveryInfo. DeliveryParser uses the default name
 * app_buy_delivery.
 */
package app.placeorder.delivery

import app.placeorder.component.ComponentParser
import app.placeorder.component.FloorNode
import com.alibaba.fastjson.JSON
import com.welteria.module.placeorder.biz.components.shipping_option.data.DeliveryInfo
import com.taobao.android.ultron.common.model.IDMComponent

class DeliveryComponent(component: IDMComponent) : FloorNode(component) {

    var deliveryInfo: DeliveryInfo? = null

    class DeliveryParser(name: String = "app_buy_delivery") : ComponentParser(name) {
        override fun parseComponent(component: IDMComponent): FloorNode? {
            // Any throw during construction or parsing yields null instead of a node.
            return runCatching {
                DeliveryComponent(component).apply {
                    this.deliveryInfo =
                        component.fields?.toJSONString()?.let { json ->
                            JSON.parseObject(json, DeliveryInfo::class.java)
                        }
                }
            }.getOrNull()
        }
    }
}
