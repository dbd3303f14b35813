/*
 * Serializable holder for the login popup kind, set through a small builder.
 */
package com.oblalio.module.user.service.utils

import java.io.Serializable

/**
 * 登录接口参数类,参考 IUserService 接口
 * */
class LoginParams : Serializable {

    /**
     * 描述：弹登录窗口的种类
     * @see LoginType
     * */
    var loginType: LoginType? = null


    /**
     * Each builder owns a single LoginParams, and build returns that same instance. Later
     * withLoginType calls therefore change objects that were already built. Without any call,
     * loginType stays null.
     */
    class LoginParamsBuilder {
        private val params = LoginParams()

        fun withLoginType(loginType: LoginType): LoginParamsBuilder {
            params.loginType = loginType
            return this
        }

        fun build() = params
    }


}
