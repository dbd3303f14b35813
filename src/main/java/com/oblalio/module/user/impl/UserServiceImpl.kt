/*
 * Implements the user service by delegating login state, logout and token refresh to UserManager.
 * init always stores the application context, but it sets up UserManager, plugins and the login
 * lifecycle provider only in the main process. showLoginPage has two paths. If the user is already
 * logged in, the current user is passed to the callback through the main-thread handler. Otherwise
 * LoginActivity is started with the login params and the key of a registered callback.
 */
package com.oblalio.module.user.impl

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper

import app.context.AppContextHolder
import app.context.UserManager
import app.env.ProviderRegistry
import app.login.callback2.LoginCallback
import app.login.callback2.RefreshTokenCallback
import app.login.callback2.VoidCallback
import app.login.registry.LoginCallbackRegistry
import app.util.ProcessUtils2
import user.plugin.UserPluginRegister

import com.oblalio.module.user.impl.nativeimpl.ui.activity.LoginActivity
import com.oblalio.module.user.service.IUserService
import com.oblalio.module.user.service.pojo.LoginUserInfo
import com.oblalio.module.user.service.utils.LoginParams
import com.oblalio.module.user.service.utils.LoginType
import com.oblalio.module.user.service.utils.LogoutType

import app.util.Logger

import java.util.UUID

class UserServiceImpl : IUserService() {
    /**
     * Because this handler is bound to the main looper, onLoginSuccess for an already logged-in
     * user runs on the UI thread after showLoginPage has returned.
     */
    private val mHandler: Handler = Handler(Looper.getMainLooper())

    override fun init(application: Application) {
        AppContextHolder.context = application

        // Secondary processes only get the context, so UserManager is not initialised there.
        if (ProcessUtils2.isMainProcess(application)) {
            //初始化UserManager
            UserManager.init()

            //注册所有插件
            UserPluginRegister.INSTANCE.registerPlugin()

            // the sign-in gate of _login=YES links
            ProviderRegistry.getInstance().registerProvider(LoginPageLifecycle(this))
        }
    }

    override fun isLogined(): Boolean {
            val logined = UserManager.isLogined()
            Logger.info("UserServiceImpl", "isLogined:" + logined)
            return logined
        }

    override fun getCurUserInfo(): LoginUserInfo? = UserManager.getLoginUserInfo()

    /**
     * This overload defaults the params to LoginType.LOGIN and delegates to the full overload.
     */
    override fun showLoginPage(activity: Context, callback: LoginCallback?) {
        val builder: LoginParams.LoginParamsBuilder = LoginParams.LoginParamsBuilder()
        builder.withLoginType(LoginType.LOGIN)
        val params: LoginParams = builder.build()
        showLoginPage(params, activity, callback)
    }

    override fun showLoginPage(loginParams: LoginParams, activity: Context, callback: LoginCallback?) {
        Logger.info("UserServiceImpl", "showLoginPage.isLogined:" + isLogined())
        if (isLogined()) {
            val info: LoginUserInfo? = getCurUserInfo()
            // If there is no stored user info, the method returns without calling the callback.
            if (info != null) {
                mHandler.post(LoginSuccessRunnable(info, this, callback))
            }
            return
        }

        val intent: Intent = Intent(activity, LoginActivity::class.java)
        // Starting an activity from a non-Activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK or startActivity throws.
        if (activity !is Activity) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        if (callback != null) {
            // A callback object cannot be put in an Intent. It is therefore stored in
            // LoginCallbackRegistry under a random UUID, and only that string goes into the
            // callback_id extra.
            val callbackId: String = UUID.randomUUID().toString()
            LoginCallbackRegistry.registerCallback(callbackId, callback)
            intent.putExtra("callback_id", callbackId)
        }
        intent.putExtra("loginParams", loginParams)
        activity.startActivity(intent)
    }

    override fun logout(logoutType: LogoutType?, callback: VoidCallback?) {
        UserManager.logout(logoutType, callback)
    }

    override fun refreshAccessTokenInSyncModeWhenTokenIsInvalid(maxRetryTimes: Int, refreshTokenCallback: RefreshTokenCallback?) {
        UserManager.refreshToken(maxRetryTimes, refreshTokenCallback)
    }

    /**
     * Holds the user info and the optional callback until the handler runs it on the main thread.
     */
    class LoginSuccessRunnable : Runnable {
        val userInfo: LoginUserInfo
        val callback: LoginCallback?

        constructor(
            userInfo: LoginUserInfo,
            impl: UserServiceImpl,
            callback: LoginCallback?
        ) {
            this.userInfo = userInfo
            this.callback = callback
        }

        override fun run() {
            callback?.onLoginSuccess(userInfo)
        }
    }
}
