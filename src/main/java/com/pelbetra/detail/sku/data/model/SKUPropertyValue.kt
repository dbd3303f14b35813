/*
 * One selectable property value whose selected and enabled flags start false and true.
 * useImageType holds when it has an image path or a color.
 */
package com.pelbetra.detail.sku.data.model

import android.text.TextUtils

/**
 * 属性值
 */
class SKUPropertyValue(
    val imgPath: String? = null,    // 如果有图片可以显示图片
    val parentId: String,
    val propertyValueId: String,
    val name: String,
    val colorValue: String?,
    val tip: String?
) {
    // 这个属性值是否选中
    var isSelected: Boolean = false

    // 这个属性值是否可用
    var isEnable: Boolean = true

    /**
     * 是否有颜色
     */
    fun hasColor() = !TextUtils.isEmpty(colorValue)

    /**
     * Null and empty paths both count as no image.
     */
    fun hasImage() = !imgPath.isNullOrEmpty()

    /**
     * 是否需要使用图片样式显示
     */
    fun useImageType() = !imgPath.isNullOrEmpty() || !colorValue.isNullOrEmpty()
}
