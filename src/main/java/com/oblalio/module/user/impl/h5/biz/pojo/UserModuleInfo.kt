/*
 * Profile user fields, with userName read from the "fullName" key. isValid needs userId above
 * zero, so a missing id (default 0) fails.
 */
package com.oblalio.module.user.impl.h5.biz.pojo

import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

class UserModuleInfo : Serializable {
    @JSONField(name = "email")
    var email: String? = null

    @JSONField(name = "phone")
    var phone: String? = null

    @JSONField(name = "userId")
    var userId: Long = 0

    @JSONField(name = "fullName")
    var userName: String? = null // 用户名

    val isValid: Boolean
        @JSONField(deserialize = false, serialize = false)
        get() = (userId > 0)
}
