/*
 * User fields from the loginUserDTO object. isValid only needs userId above zero, so a missing id,
 * which defaults to 0, fails.
 */
package com.oblalio.module.user.impl.h5.biz.pojo

import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

class LoginResultDTO : Serializable {
    @JSONField(name = "email")
    var email: String? = null

    @JSONField(name = "phone")
    var phone: String? = null

    @JSONField(name = "userId")
    var userId: Long = 0

    @JSONField(name = "userName")
    var userName: String? = null // 用户名

    val isValid: Boolean
        @JSONField(deserialize = false, serialize = false)
        get() = (userId > 0)
}
