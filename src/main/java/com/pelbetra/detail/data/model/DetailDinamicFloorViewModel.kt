package com.pelbetra.detail.data.model

import com.taobao.android.ultron.common.model.IDMComponent

/**
 * The floor type is always "pelrito". The name is "pelrito$" followed by the container's "name"
 * value.
 */
class DetailDinamicFloorViewModel(data: IDMComponent) : DetailBaseUltronFloorViewModel(
    data,
    "pelrito", "pelrito$${data.containerInfo?.getString("name")}" ?: if (data.type == "biz") {
        data.tag
    } else {
        data.type
    }
)
