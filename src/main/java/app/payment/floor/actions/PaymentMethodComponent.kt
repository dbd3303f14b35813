/*
 * Wraps a component and parses its fields once, at construction, into payment method item data for
 * later reads.
 */
package app.payment.floor.actions

import com.alibaba.fastjson.JSON
import com.alibaba.global.payment.ui.pojo.PaymentMethodItemData
import com.taobao.android.ultron.common.model.IDMComponent
import app.payment.floor.model.base.BaseFloorComponent

class PaymentMethodComponent(component: IDMComponent, floorName: String) : BaseFloorComponent(
    component, floorName
) {
    /**
     * Any parse failure leaves the item null instead of throwing.
     */
    private var paymentMethodItem: PaymentMethodItemData? = runCatching {
        JSON.parseObject(component.fields.toString(), PaymentMethodItemData::class.java)
    }.getOrNull()

    fun getPaymentMethodItem(): PaymentMethodItemData? {
        return paymentMethodItem
    }
}
