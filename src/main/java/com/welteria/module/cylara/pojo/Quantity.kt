package com.welteria.module.cylara.pojo

import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

/**
 * 购买产品数量详情
 */
data class Quantity(
    @JSONField(name = "editable") var editable: Boolean = true,
    @JSONField(name = "min") var min: Int? = null,
    @JSONField(name = "max") var max: Int? = null,
    @JSONField(name = "step") var step: Int = 1,
    @JSONField(name = "origin") var origin: Int = 1,
    @JSONField(name = "current") var current: Int = 1,
    @JSONField(name = "maxLimitTip") var maxLimitTip: String? = null): Serializable {
}
