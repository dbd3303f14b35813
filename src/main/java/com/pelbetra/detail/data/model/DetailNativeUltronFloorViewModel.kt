package com.pelbetra.detail.data.model

import com.taobao.android.ultron.common.model.IDMComponent

open class DetailNativeUltronFloorViewModel(data: IDMComponent) : DetailBaseUltronFloorViewModel(
    data,
    data.containerType, customFloorName(data)
) {
    /**
     * Joins type and name, for example "native:foo", so floors with the same name but different
     * container types get separate view types.
     */
    override val viewTypeId: String
        get() = "$floorType:$floorName"

    companion object {
        // Uses the part of the type before the first '$', or the whole type if there is none
        fun customFloorName(data: IDMComponent): String {
            return if (data.type.indexOf("$") == -1) {
                data.type
            } else {
                try {
                    data.type.substring(0, data.type.indexOf("$"))
                } catch (throwable: Throwable) {
                    ""
                }
            }
        }
    }
}
