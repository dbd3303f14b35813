/*
 * Keeps search context parameters as a nullable string-to-string map that can travel through a
 * Parcel. writeToParcel writes the whole map, and the CREATOR-driven constructor reads it back
 * into a fresh instance. getParamsSnapshot hands out a copy, so callers can iterate it while the
 * live map changes.
 */
package com.welteria.module.search.impl.srp.model

import android.os.Parcel
import android.os.Parcelable
import com.taobao.android.searchbaseframe.context.ISearchContext

open class SrpSearchContext : ISearchContext, Parcelable {
    val mParams = HashMap<String?, String?>()

    constructor() : super()

    /**
     * Rebuilds the map written by writeToParcel; a null read leaves the map empty.
     */
    constructor(source: Parcel) : this() {
        val v = source.readHashMap(null) as HashMap<String?, String?>?
        if (v != null) {
            mParams.putAll(v)
        }
    }

    private fun handleParams(params: Map<String, String?>) {
        mParams.putAll(params)
    }

    override fun clearParams() {
        mParams.clear()
    }

    /**
     * Falls back to an empty string instead of null for absent keys.
     */
    override fun getParam(key: String?): String? {
        return getParam(key, "")
    }

    override fun getParamsSnapshot(): Map<String?, String?>? {
        return HashMap(mParams)
    }

    override fun removeParam(key: String?): String? {
        return mParams.remove(key)
    }

    override fun setParam(key: String?, value: String?) {
        mParams[key] = value
    }

    override fun getParam(key: String?, defaultValue: String?): String? {
        // A key that is stored with a null value also returns defaultValue, because ?: treats it
        // the same as a missing key.
        return mParams[key] ?: defaultValue
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeMap(mParams)
    }

    /**
     * Android looks up Parcelable creators by the name CREATOR, so this companion must keep that
     * name.
     */
    companion object CREATOR : Parcelable.Creator<SrpSearchContext> {
        override fun createFromParcel(parcel: Parcel): SrpSearchContext {
            return SrpSearchContext(parcel)
        }

        override fun newArray(size: Int): Array<SrpSearchContext?> {
            return arrayOfNulls(size)
        }
    }
}
