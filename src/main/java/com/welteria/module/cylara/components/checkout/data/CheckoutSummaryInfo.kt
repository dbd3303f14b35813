/*
 * Holds a checkout summary parsed by fastjson: a button, summary lines, tips and unavailable
 * goods, each null when its key is absent.
 */
package com.welteria.module.cylara.components.checkout.data

import com.alibaba.fastjson.annotation.JSONField
import com.welteria.module.cylara.pojo.ActionInfo
import java.io.Serializable

/**
 * The checkoutButton property is read from the JSON key "action", not from its own name.
 */
data class CheckoutSummaryInfo(
    @JSONField(name = "action")
    var checkoutButton: ActionInfo? = null,
    @JSONField(name = "summaryLines")
    var summaryLines: List<SummaryLine>? = null,
    @JSONField(name = "textTips")
    var textTips: List<TipLine>? = null,
    @JSONField(name = "unavailableGood")
    var unavailableGood: UnavailableGoods? = null
) : Serializable
