/*
 * Holds the bottom section's order summary and its button, each mapped from the JSON key of the
 * same name.
 */
package com.alibaba.global.payment.ui.pojo

import com.alibaba.fastjson.annotation.JSONField

import java.io.Serializable

class BottomSectionModel : Serializable {
    @JSONField(name = "orderSummary")
    var orderSummary: OrderInfo? = null

    @JSONField(name = "button")
    var button: OrderSummaryButton? = null

}
