/*
 * Carries the authType string of a quick-login request, plus the names of the auth types it
 * accepts.
 */
package com.oblalio.module.user.impl.h5.biz.jsbridges.pojo

import com.alibaba.fastjson.annotation.JSONField

class H5QuickLoginDTO {
    @JSONField(name = "authType")
    var authType: String? = null

    //授权类型
    object AuthType {
        const val facebook: String = "facebook"
        const val google: String = "google"
        const val ae: String = "ae"

        /**
         * Returns the matching constant only on an exact, case-sensitive match. For example
         * "google" gives google, while "Google" or "" gives null.
         */
        fun getAuthType(authType: String): String? {
            return if (authType == facebook) {
                facebook
            } else if (authType == google) {
                google
            } else if (authType == ae) {
                ae
            } else {
                null
            }
        }
    }
}
