/*
 * Maps a component tagged sdkTokenCollect to a PaymentSdkTokenCollectViewModel under that tag
 * name, and returns null for every other component.
 */
package app.payment.floor.actions

import com.alibaba.global.payment.sdk.floorcontainer.UltronParser
import com.taobao.android.ultron.common.model.IDMComponent
import app.payment.request.ValidationHelper
import floor.parse.UltronFloorViewModel

class TokenCollectParser : UltronParser.ComponentParser {
    override fun parse(component: IDMComponent): UltronFloorViewModel? {
        val tag = "sdkTokenCollect"
        if (ValidationHelper.isComponentTag(tag, component)) {
            return PaymentSdkTokenCollectViewModel(component, tag)
        }
        return null
    }
}
