/*
 * Shared string constants; the activity reads SPM_B from here.
 */
package com.pelbetra.detail.sku.data.model

object SKUConstants {
    const val SPM_B = "sku_select"
    const val PAGE_NAME = "Page_SKUSelecting"
}
