/*
 * Carries the display data for one payment method: title, icon, a list of logos and a right icon,
 * each read from the matching JSON key.
 */
package com.alibaba.global.payment.ui.pojo

import com.alibaba.fastjson.annotation.JSONField

import java.io.Serializable

class PaymentMethodItemData : Serializable {
    @JSONField(name = "title")
    var title: String? = null

    @JSONField(name = "icon")
    var icon: String? = null

    @JSONField(name = "logoList")
    var logoList: List<String>? = null

    @JSONField(name = "rightIcon")
    var rightIcon: String? = null

}
