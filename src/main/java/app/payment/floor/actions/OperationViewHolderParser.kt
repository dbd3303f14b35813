/*
 * Maps operation components to view models. Any component tagged native$operation gets the footer
 * view model when its position or positionTxt field equals foot, and the content view model
 * otherwise; every other component yields null.
 */
package app.payment.floor.actions

import floor.parse.UltronFloorViewModel
import com.alibaba.global.payment.sdk.floorcontainer.UltronParser
import com.alibaba.global.payment.ui.viewholder.PaymentResultContentOperationViewHolder
import com.alibaba.global.payment.ui.viewholder.PaymentResultFooterOperationViewHolder
import com.taobao.android.ultron.common.model.IDMComponent
import app.payment.request.ValidationHelper

class OperationViewHolderParser : UltronParser.ComponentParser {

    override fun parse(component: IDMComponent): UltronFloorViewModel? {
        if (ValidationHelper.isComponentTag("native\$operation", component)) {
            val position = component.fields.getString("position")
            // position is checked first and positionTxt only as a fallback; for example, position
            // "body" with positionTxt "foot" still gives the footer.
            if ("foot" == position || "foot" == component.fields.getString(
                    "positionTxt"
                )
            ) {
                return PaymentResultFooterOperationViewHolder.FooterOperationViewModel(
                    component,
                    "native\$operation"
                )
            } else {
                return PaymentResultContentOperationViewHolder.OperationViewModel(
                    component,
                    "native\$operation"
                )
            }
        } else return null
    }
}
