/*
 * Holds one product variant's fields, mapped from JSON by fastjson under keys matching their
 * names. Every property is a nullable String defaulting to null. As a data class, two instances
 * are equal when all ten values match.
 */
package com.welteria.module.placeorder.biz.pojo

import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

data class Sku(
    @JSONField(name = "skuId")
    var skuId: String? = null,
    @JSONField(name = "brandId")
    var brandId: String? = null,
    @JSONField(name = "brand")
    var brand: String? = null,
    @JSONField(name = "productVariant")
    var productVariant: String? = null,
    @JSONField(name = "featureText")
    var featureText: String? = null,
    @JSONField(name = "pictureUrl")
    var pictureUrl: String? = null,
    @JSONField(name = "skuInfo")
    var skuInfo: String? = null,
    @JSONField(name = "shipFromId")
    var shipFromId: String? = null,
    @JSONField(name = "shipFromCountry")
    var shipFromCountry: String? = null,
    @JSONField(name = "channelCode")
    var channelCode: String? = null
) : Serializable
