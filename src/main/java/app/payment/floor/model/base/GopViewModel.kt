/*
 * Floor for components tagged native$bridgeGop. The companion parser builds a GopViewModel only
 * for components with that tag and returns null for any other, leaving them to other parsers. Each
 * instance copies the API name, version and params from the component fields once, at
 * construction.
 */
package app.payment.floor.model.base

import com.alibaba.global.payment.sdk.floorcontainer.UltronParser
import com.taobao.android.ultron.common.model.IDMComponent
import app.payment.request.ValidationHelper
import floor.parse.UltronFloorViewModel

class GopViewModel(val component: IDMComponent, floorName: String) : BaseFloorComponent(component, floorName) {

    companion object {
        val parser: UltronParser.ComponentParser = object : UltronParser.ComponentParser {
            override fun parse(component: IDMComponent): UltronFloorViewModel? {
                if (ValidationHelper.isComponentTag("native\$bridgeGop", component)) {
                    return GopViewModel(component, "native\$bridgeGop")
                }
                return null
            }
        }
    }

    /**
     * A missing apiName or apiVersion becomes an empty string.
     */
    val apiName :String = component.fields.getString("apiName")?: ""
    val apiVersion :String = component.fields.getString("apiVersion")?: ""
    /**
     * Holds the params object as JSON text, or null when it is absent or reading it throws.
     */
    val params : String? = runCatching { component.fields.getJSONObject("params")?.toJSONString() }.getOrNull()
}
