/*
 * Pairs the user record under the JSON key loginUserDTO with its session and turns them into the
 * service's LoginUserInfo. isValid gates the conversion. Only session tokens, expiry and four user
 * fields are copied; the cookie lists are not.
 */
package com.oblalio.module.user.impl.h5.biz.pojo

import com.alibaba.fastjson.annotation.JSONField
import com.oblalio.module.user.service.pojo.LoginUserInfo
import com.oblalio.module.user.service.pojo.SessionInfo
import com.oblalio.module.user.service.pojo.UserBaseInfo
import java.io.Serializable

class LoginResult : Serializable {
    @JSONField(name = "loginUserDTO")
    var loginResultDTO: LoginResultDTO? = null

    @JSONField(name = "loginSession")
    var loginSession: LoginSession? = null

    /**
     * Returns null unless isValid holds. The null checks below then always pass. The "?: \"\""
     * fallbacks never trigger for a valid session, since it already has a non-empty sid and
     * refreshToken.
     */
    @JSONField(deserialize = false, serialize = false)
    fun convert2LoginUserInfo(): LoginUserInfo? {
        if (!isValid) {
            return null
        }
        // Local copies of the mutable properties let Kotlin smart-cast them to non-null.
        val loginSession = loginSession
        if (null != loginSession) {
            val sessionInfo = SessionInfo()
            sessionInfo.refreshToken = loginSession.refreshToken ?: ""
            sessionInfo.sessionExpiredTime = loginSession.sessionExpiredTime
            sessionInfo.sid = loginSession.sid ?: ""
            val loginResultDTO = loginResultDTO
            if (null != loginResultDTO) {
                val loginUserInfo = UserBaseInfo()
                loginUserInfo.email = loginResultDTO.email
                loginUserInfo.phone = loginResultDTO.phone
                loginUserInfo.userId = loginResultDTO.userId
                loginUserInfo.userName = loginResultDTO.userName
                return LoginUserInfo(loginUserInfo, sessionInfo)
            }
        }
        return null
    }

    /**
     * Both parts must be present and valid. A session with userId 0 makes the whole result invalid
     * even when the user record is fine.
     */
    val isValid: Boolean
        @JSONField(deserialize = false, serialize = false)
        get() = (loginResultDTO != null && loginResultDTO!!.isValid && loginSession != null && loginSession!!.isValid)
}
