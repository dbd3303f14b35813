/*
 * Holds an item's image and id, which fastjson reads from the JSON keys image and id.
 */
package com.welteria.module.cylara.components.product.data

import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

data class InvalidProduct(
    @JSONField(name = "image")
    var img: String? = null,
    @JSONField(name = "id")
    var itemId: String? = null
) : Serializable
