/*
 * Carries one SKU's id, attributes, price, stock, image and property ids, and can be passed
 * between Android components as a Parcelable.
 */
package com.pelbetra.detail.sku.data.model

import android.os.Parcel
import android.os.Parcelable
import com.pelbetra.detail.sku.data.model.dto.Amount

data class SKUInfo(
    val skuId: Long,
    val skuAttr: String?,
    val price: Amount?,
    val stock: Int,
    val skuImage: String?,
    val skuPropertyIds: String?,
    val stockExtraInfo: String?,
) : Parcelable {
    /**
     * Zero, because the parcel holds no file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * The write order here must match the read order in createFromParcel. Price goes through Java
     * serialization, so Amount must be Serializable.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(skuId)
        dest.writeString(skuAttr)
        dest.writeSerializable(price)
        dest.writeInt(stock)
        dest.writeString(skuImage)
        dest.writeString(skuPropertyIds)
        dest.writeString(stockExtraInfo)
    }

    companion object CREATOR : Parcelable.Creator<SKUInfo> {
        override fun createFromParcel(source: Parcel): SKUInfo = SKUInfo(
            source.readLong(), source.readString(), source.readSerializable() as Amount?, source.readInt(),
            source.readString(), source.readString(), source.readString()
        )

        override fun newArray(size: Int): Array<SKUInfo?> = arrayOfNulls(size)
    }
}
