package com.pelbetra.detail.sku.data.model

/**
 * SKU 属性值集合
 */
class SKUProperty(
    val skuPropertyId: String,
    val skuPropertyName: String? = null,
    val propValues: MutableList<SKUPropertyValue>,
    val hasSizeInfo: Boolean
)
