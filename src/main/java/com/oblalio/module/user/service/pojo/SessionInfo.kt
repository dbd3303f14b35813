/*
 * Serializable session record; every field defaults to zero or empty.
 */
package com.oblalio.module.user.service.pojo

import android.text.TextUtils
import java.io.Serializable

class SessionInfo : Serializable {

    /**
     * session过期时间
     * */
    var sessionExpiredTime: Long = 0

    /**
     * sid，可能为空
     * */
    var sid: String = ""

    /**
     * refreshToken
     * */
    var refreshToken: String = ""

    /**
     * sessionExpiredTime is not checked here, so only the two strings decide validity.
     */
    fun isValid(): Boolean {
        return !TextUtils.isEmpty(sid) && !TextUtils.isEmpty(refreshToken)
    }
}
