/*
 * Session data from login JSON: cookies in two forms, tokens, expiry and the owning user id. Only
 * userId, sid and refreshToken decide validity.
 */
package com.oblalio.module.user.impl.h5.biz.pojo

import android.text.TextUtils
import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

class LoginSession : Serializable {
    @JSONField(name = "cookieList")
    var cookieList: MutableList<Cookie>? = null

    @JSONField(name = "cookies")
    var cookies: MutableList<String>? = null

    @JSONField(name = "refreshToken")
    var refreshToken: String? = null

    @JSONField(name = "sessionExpiredTime")
    var sessionExpiredTime: Long = 0

    @JSONField(name = "sid")
    var sid: String? = null

    @JSONField(name = "userId")
    var userId: Long = 0

    /**
     * Needs a positive userId and non-empty sid and refreshToken. cookieList, cookies and
     * sessionExpiredTime are not checked.
     */
    val isValid: Boolean
        @JSONField(deserialize = false, serialize = false)
        get() = (userId > 0 && !TextUtils.isEmpty(sid) && !TextUtils.isEmpty(refreshToken))
}
