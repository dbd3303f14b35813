/*
 * Turns a component tagged native$alert into a floor that carries an alert. The nested parser
 * checks the tag and builds the floor. The floor parses the component's fields JSON into a title,
 * a message and a list of actions once, when it is constructed.
 */
package app.payment.floor.actions

import com.alibaba.fastjson.JSON
import com.alibaba.global.payment.sdk.floorcontainer.UltronParser
import com.taobao.android.ultron.common.model.IDMComponent
import app.payment.floor.model.base.FloorDefaultModel
import app.payment.request.ValidationHelper
import floor.parse.UltronFloorViewModel

class AlertFloor(component: IDMComponent, floorName: String) : FloorDefaultModel(component, floorName) {

    val component3 = component
    /**
     * Any parse failure is swallowed and leaves this null, so readers must handle a missing alert.
     */
    val alert: ResultAlert? = runCatching {
        JSON.parseObject(component.fields.toString(), ResultAlert::class.java)
    }.getOrNull()

    class AlertParser : UltronParser.ComponentParser {
        override fun parse(component: IDMComponent): UltronFloorViewModel? {
            return if (ValidationHelper.isComponentTag("native\$alert", component)) {
                AlertFloor(component, "native\$alert")
            } else null
        }
    }

    data class ResultAlert(
        val title: String? = null,
        val message: String? = null,
        val actions: List<ResultAlertAction>? = null
    )

    data class ResultAlertAction(
        val title: String? = null,
        val actionUrl: String? = null,
        val style: String? = null
    )
}
