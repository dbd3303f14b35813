package com.welteria.module.cylara.pojo

import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

/**
 * 商品价格信息
 */
data class ProductPriceContainer (
    @JSONField(name = "children") var children: Map<String, Price>? = null,
    @JSONField(name = "displayPriceKeys") var displayPriceKeys: List<String>? = null) : Serializable {
}
