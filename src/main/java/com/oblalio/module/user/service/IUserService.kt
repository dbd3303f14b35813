/*
 * Declares the account operations that an implementation must provide: a login-state check, the
 * current user record, two ways to open the login screen (plain, or with LoginParams), logout, and
 * a token refresh with a retry cap. Asynchronous results come back through callbacks, which are
 * nullable and so may be passed as null.
 */
package com.oblalio.module.user.service

import android.content.Context
import app.login.callback2.LoginCallback
import app.login.callback2.RefreshTokenCallback
import app.login.callback2.VoidCallback
import com.oblalio.module.user.service.pojo.LoginUserInfo
import com.oblalio.module.user.service.utils.LoginParams
import com.oblalio.module.user.service.utils.LogoutType
import app.service.ServiceLocator

/**
 * 描述：账户相关服务接口
 *
 * 异步发生的操作，使用回调函数返回，比如 refreshToken，logout等
 */
abstract class IUserService : ServiceLocator() {

    /**
     * 描述: 是否已登录
     * */
    abstract fun isLogined(): Boolean

    /**
     * 描述：获取登录用户信息，包括sid，refreshToken，userId
     * LoginUserInfo.baseInfo.isValid() && LoginUserInfo.sessionInfo.isValid() 即代表用户完成了登录
     * */
    abstract fun getCurUserInfo(): LoginUserInfo?

    /**
     * 描述: 启动登录页面
     * */
    abstract fun showLoginPage(activity: Context, callback: LoginCallback?)

    /**
     * 描述: 启动登录页面,有注册登录等区分
     * */
    abstract fun showLoginPage(loginParams: LoginParams, activity: Context, callback: LoginCallback?)

    /**
     * 描述: 退出登录，结果通过回调返回
     * */
    abstract fun logout(logoutType: LogoutType?, callback: VoidCallback?)

    /**
     * Abstract, so how retries are counted and when the callback fires are left to the
     * implementation.
     */
    abstract fun refreshAccessTokenInSyncModeWhenTokenIsInvalid(maxRetryTimes: Int, refreshTokenCallback: RefreshTokenCallback?)
}
