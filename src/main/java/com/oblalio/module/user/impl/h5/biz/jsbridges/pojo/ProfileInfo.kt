/*
 * Maps the JSON "module" object to a UserModuleInfo. isValid is false when that object is absent
 * and otherwise needs its userId above zero.
 */
package com.oblalio.module.user.impl.h5.biz.jsbridges.pojo

import com.alibaba.fastjson.annotation.JSONField
import com.oblalio.module.user.impl.h5.biz.pojo.UserModuleInfo

class ProfileInfo {
    @JSONField(name = "module")
    var userModuleInfo: UserModuleInfo? = null

    val isValid: Boolean
        @JSONField(deserialize = false, serialize = false)
        get() = if (userModuleInfo != null) userModuleInfo!!.isValid else false
}
