package com.welteria.preview.adapter

import android.os.Parcel
import android.os.Parcelable

/** The pictures handed to ProductPicPreviewActivity in its "images" extra. */
data class PreviewImages(val items: List<PreviewImageItem>) : Parcelable {

    /**
     * Pairs with writeTypedList below; a null list read from the parcel becomes empty.
     */
    constructor(parcel: Parcel) : this(parcel.createTypedArrayList(PreviewImageItem.CREATOR) ?: emptyList())

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(items)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PreviewImages> {
        override fun createFromParcel(parcel: Parcel): PreviewImages = PreviewImages(parcel)

        override fun newArray(size: Int): Array<PreviewImages?> = arrayOfNulls(size)
    }
}
