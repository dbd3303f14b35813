/*
 * Turns the components held in a shared DMContext into an UltronData of header, body and footer
 * lists. parseLayout first has ParseResponseHelper write a response into that context, then calls
 * buildLayout. buildLayout walks dmContext.components, wraps each one through createComponent, and
 * files it by its position. Calling buildLayout on its own reuses whatever the context already
 * holds from an earlier parse.
 */
package cylara.component

import com.alibaba.fastjson.JSONObject
import com.taobao.android.ultron.common.model.IDMComponent
import com.taobao.android.ultron.datamodel.imp.DMContext
import com.taobao.android.ultron.datamodel.imp.ParseResponseHelper
import floor.parse.UltronData
import page.ultron.parser.CartComponentBase
import page.ultron.parser.ComponentFactoryRegistry

class ComponentParser(private var dmContext: DMContext) {

    /**
     * Built on the same dmContext, so each parseResponse call replaces the model that buildLayout
     * reads.
     */
    private val responseHelper =
            ParseResponseHelper(dmContext)

    /**
     * Native components come from the factory registry, and pelrito ones are wrapped directly.
     * Any other container type gives null and the component is dropped.
     */
    private fun createComponent(component: IDMComponent): CartComponentBase? {
        when (component.containerType) {
            "native" -> {
                ComponentFactoryRegistry
                        .createComponent(component.type, component).apply {
                            return this
                        }
            }

            // pelrito
            "pelrito" -> {
                return CartComponentBase(component)
            }
            else -> {
                return null
            }
        }
    }

    fun buildLayout(): UltronData {
        val header = mutableListOf<CartComponentBase>()
        val body = mutableListOf<CartComponentBase>()
        val footer = mutableListOf<CartComponentBase>()

        // Null entries are skipped, and so are components whose container type is neither native
        // nor pelrito. Any position other than header or footer, including a null one, goes to
        // body.
        dmContext.components?.forEach {
            // group components by position
            if (it != null) {
                createComponent(it)?.apply {
                    when (it.position) {
                        "header" -> header.add(this)
                        "footer" -> footer.add(this)
                        else ->
                            body.add(this)
                    }
                }
            }
        }
        // Inside each list, components keep the order of dmContext.components. The template list
        // is passed through from the context unchanged.
        return UltronData(header, body, footer, dmContext.dynamicTemplateList)
    }

    fun parseLayout(response: JSONObject?): UltronData {
        // page/ultron parse
        responseHelper.parseResponse(response)
        return buildLayout()
    }
}
