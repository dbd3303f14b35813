/*
 * Groups a title, a des string, InvalidProduct entries and ActionInfo entries, read under the
 * unavailableGood key of CheckoutSummaryInfo.
 */
package com.welteria.module.cylara.components.checkout.data

import com.alibaba.fastjson.annotation.JSONField
import com.welteria.module.cylara.components.product.data.InvalidProduct
import com.welteria.module.cylara.pojo.ActionInfo
import java.io.Serializable

/**
 * Both lists stay null rather than empty when their keys are absent.
 */
data class UnavailableGoods(
    @JSONField(name = "title")
    var title: String? = null,
    @JSONField(name = "des")
    var des: String? = null,
    @JSONField(name = "products")
    var products: List<InvalidProduct>? = null,
    @JSONField(name = "actions")
    var actions: List<ActionInfo>? = null
) : Serializable
