/*
 * Builds a title floor node from the component's fields. Text and icon default to empty strings
 * when absent, while cssStyle stays null when there is no cssStyle object. TitleParser uses the
 * default name app_buy_title.
 */
package app.placeorder.title

import app.placeorder.component.ComponentParser
import app.placeorder.component.FloorNode
import com.welteria.module.placeorder.biz.pojo.CssStyle
import com.taobao.android.ultron.common.model.IDMComponent

class TitleComponent(component: IDMComponent) : FloorNode(component) {

    var cssStyle: CssStyle? = null

    var text: String? = null

    var icon: String? = null


    class TitleParser(name: String = "app_buy_title") : ComponentParser(name) {
        override fun parseComponent(component: IDMComponent): FloorNode? {
            // A failure while converting cssStyle discards the whole node and returns null.
            return runCatching {
                TitleComponent(component).apply {
                    this.text = component.fields?.getString("text") ?: ""
                    this.cssStyle = component.fields?.getJSONObject("cssStyle")?.toJavaObject(CssStyle::class.java)
                    this.icon = component.fields?.getString("icon") ?: ""
                }
            }.getOrNull()
        }
    }
}
