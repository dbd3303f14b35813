/*
 * Wraps a ProfileInfo read from JSON. isValid is false when it is absent and otherwise follows
 * ProfileInfo.isValid.
 */
package com.oblalio.module.user.impl.h5.biz.jsbridges.pojo

import com.alibaba.fastjson.annotation.JSONField

class H5ProfileResultDTO {
    @JSONField(name = "profileInfo")
    var profileInfo: ProfileInfo? = null

    val isValid: Boolean
        @JSONField(deserialize = false, serialize = false)
        get() = if (profileInfo != null) profileInfo!!.isValid else false
}
