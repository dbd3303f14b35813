/*
 * Builds an agreement floor node from an Ultron component by copying its canClose, text and
 * bgColor fields, falling back to defaults when they are missing. The parser returns null if
 * anything during that copying throws.
 */
package app.placeorder.agreement

import app.placeorder.component.ComponentParser
import app.placeorder.component.FloorNode
import com.taobao.android.ultron.common.model.IDMComponent

class AgreementComponent(component: IDMComponent) : FloorNode(component){

    var text: String? = null
    var bgColor: String? = null
    /**
     * The parser never sets this flag, so it starts false.
     */
    var closed: Boolean = false
    var canClose: Boolean? = false

    class AgreementParser(name: String = "app_buy_agreement") : ComponentParser(name){

        override fun parseComponent(component: IDMComponent): FloorNode?{
            return runCatching {
                val node = AgreementComponent(component)
                node.canClose = component.fields?.getBoolean("canClose") ?: false
                node.text = component.fields?.getString("text") ?: ""
                node.bgColor = component.fields?.getString("bgColor") ?: "#eeeeee"
                node
            }.getOrNull()
        }
    }
}
