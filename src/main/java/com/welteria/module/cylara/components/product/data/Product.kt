/*
 * Holds one product entry (seller, item, SKU and cart identifiers, tags, actions, prices,
 * quantity, display fields and validity flags) as a mutable, serializable model that fastjson
 * fills from JSON keys of the same names.
 */
package com.welteria.module.cylara.components.product.data

import com.alibaba.fastjson.annotation.JSONField
import com.welteria.module.cylara.pojo.ActionInfo
import com.welteria.module.cylara.pojo.ProductPriceContainer
import com.welteria.module.cylara.pojo.Quantity
import com.welteria.module.cylara.pojo.Sku
import com.welteria.module.cylara.pojo.TagContainer
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor; a payload missing
 * a key leaves that property null, except valid, which stays true, and restriction, which stays
 * false. Java serialization of a Product succeeds only if each non-null nested value
 * (TagContainer, ActionInfo, ProductPriceContainer, Quantity, Sku) is itself Serializable.
 */
data class Product (
    @JSONField(name = "sellerId")
    var sellerId: String? = null,
    @JSONField(name = "itemId")
    var itemId: String? = null,
    @JSONField(name = "skuId")
    var skuId: String? = null,
    @JSONField(name = "valid")
    var valid: Boolean = true,
    @JSONField(name = "iconTagContainer")
    var iconTagContainer: TagContainer? = null,
    @JSONField(name = "textTagContainer")
    var textTagContainer: TagContainer? = null,
    @JSONField(name = "actions")
    var actions: List<ActionInfo>? = null,
    @JSONField(name = "cartId")
    var cartId: String? = null,
    @JSONField(name = "status")
    var status: String? = null,
    @JSONField(name = "prices")
    var prices: ProductPriceContainer? = null,
    @JSONField(name = "quantity")
    var quantity: Quantity? = null,
    @JSONField(name = "restriction")
    var restriction: Boolean = false,
    @JSONField(name = "img")
    var img: String? = null,
    @JSONField(name = "title")
    var title: String? = null,
    @JSONField(name = "itemUrl")
    var itemUrl: String? = null,
    @JSONField(name = "sku")
    var sku: Sku? = null,
    @JSONField(name = "bgColor")
    var bgColor:String ? = null,

    @JSONField(name = "operationType")
    var operationType:String ? = null,

    @JSONField(name = "bottomRightIconUrl")
    var bottomRightIconUrl:String ? = null,

    @JSONField(name = "invalidText")
    var invalidText:String ?=null
):Serializable
