/*
 * Turns an Ultron component into a checkout button floor node that holds the button text, the
 * button type and a total-amount summary item. The node handles no events itself.
 */
package app.placeorder.button

import app.placeorder.component.ComponentParser
import app.placeorder.component.FloorNode
import app.route.event.Event
import com.welteria.module.placeorder.biz.components.summary_checkout.data.SummaryItem
import com.taobao.android.ultron.common.model.IDMComponent

class ButtonComponent(component: IDMComponent) : FloorNode(component) {

    var totalAmount: SummaryItem? = null
    var buttonText: String? = null
    var buttonType: String? = null

    override fun handleEvent(event: Event<*>): Boolean {
        return false
    }

    class ButtonParser(name: String = "app_buy_button") : ComponentParser(name) {

        override fun parseComponent(component: IDMComponent): FloorNode? {
            // Any exception while mapping the fields makes the parser return null instead of a
            // partly filled node.
            return runCatching {
                val node = ButtonComponent(component)
                node.buttonText = component.fields?.getString("btnText") ?: ""
                node.buttonType = component.fields?.getString("btnType") ?: ""
                // totalAmount stays null when totalAmountText is absent, while the text and type
                // fall back to empty strings.
                node.totalAmount = component.fields?.getJSONObject("totalAmountText")
                    ?.toJavaObject(SummaryItem::class.java)
                node
            }.getOrNull()
        }
    }

}
