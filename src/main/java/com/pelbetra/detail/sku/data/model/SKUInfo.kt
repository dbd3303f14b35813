package com.pelbetra.detail.sku.data.model

import android.os.Parcelable
import com.pelbetra.detail.sku.data.model.dto.Amount
import kotlinx.parcelize.Parcelize

/**
 * Parcelable so it can travel in bundles; price can be null while stock is a plain Int.
 */
@Parcelize
data class SKUInfo(
    val skuId: Long,
    val skuAttr: String?,
    val price: Amount?,
    val stock: Int,
    val skuImage: String?,
    val skuPropertyIds: String?,
    val stockExtraInfo: String?,
) : Parcelable
