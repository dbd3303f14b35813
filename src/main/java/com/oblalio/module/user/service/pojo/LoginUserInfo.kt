/*
 * Serializable pairing of account data with a session that can be replaced.
 */
package com.oblalio.module.user.service.pojo

import java.io.Serializable

data class LoginUserInfo(
    val baseInfo: UserBaseInfo,
    var sessionInfo: SessionInfo
) : Serializable {
    /**
     * True only if userId is positive and both sid and refreshToken are non-empty.
     */
    fun isValid(): Boolean {
        return baseInfo.isValid() && sessionInfo.isValid()
    }
}
