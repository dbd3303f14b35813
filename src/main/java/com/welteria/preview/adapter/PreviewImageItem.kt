package com.welteria.preview.adapter

import android.os.Parcel
import android.os.Parcelable

/** One picture of the preview, by its url. */
data class PreviewImageItem(val url: String?) : Parcelable {

    /**
     * Reads the one string writeToParcel writes; both must keep the same fields in the same order.
     * url may be null.
     */
    constructor(parcel: Parcel) : this(parcel.readString())

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PreviewImageItem> {
        override fun createFromParcel(parcel: Parcel): PreviewImageItem = PreviewImageItem(parcel)

        override fun newArray(size: Int): Array<PreviewImageItem?> = arrayOfNulls(size)
    }
}
