/*
 * Provides a `LocalDataManager` that carries no data. It writes nothing to a `Parcel` and reads
 * nothing back, so a parcel round trip always yields a fresh, empty instance.
 */
package com.bralelix.module.common.base.source

import android.os.Parcel
import android.os.Parcelable
import com.taobao.android.searchbaseframe.datasource.LocalDataManager

class BaseLocalManager() : LocalDataManager {
    constructor(parcel: Parcel) : this() {

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {

    }

    override fun describeContents(): Int {
        return 0
    }

    class LocalManagerCreator : Parcelable.Creator<BaseLocalManager> {
        override fun createFromParcel(parcel: Parcel): BaseLocalManager {
            return BaseLocalManager(parcel)
        }

        override fun newArray(size: Int): Array<BaseLocalManager?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: LocalManagerCreator = LocalManagerCreator()
    }
}
