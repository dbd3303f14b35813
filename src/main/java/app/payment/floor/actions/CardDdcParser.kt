/*
 * Builds a CardDdcFloor named cardDDC when a component carries that tag, and returns null for any
 * other component.
 */
package app.payment.floor.actions

import com.alibaba.global.payment.sdk.floorcontainer.UltronParser
import com.taobao.android.ultron.common.model.IDMComponent
import app.payment.request.ValidationHelper
import floor.parse.UltronFloorViewModel

class CardDdcParser(): UltronParser.ComponentParser {
    override fun parse(component: IDMComponent): UltronFloorViewModel? {
        val tag = "cardDDC"
        return if (ValidationHelper.isComponentTag(tag, component)) {
            CardDdcFloor(component, tag)
        } else {
            null
        }
    }


}
