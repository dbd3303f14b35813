package com.pelbetra.detail.data.model

import com.taobao.android.ultron.common.model.IDMComponent

/**
 * The floor type is always "pelrito". The name is "pelrito$" followed by the container's "name"
 * value, or the component's tag (for "biz") or type when there is no such value.
 */
class DetailDinamicFloorViewModel(data: IDMComponent) : DetailBaseUltronFloorViewModel(
    data,
    "pelrito", data.containerInfo?.getString("name")?.let { "pelrito$$it" } ?: if (data.type == "biz") {
        data.tag
    } else {
        data.type
    }
)
