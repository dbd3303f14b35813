/*
 * Intercepts URL navigation for hierarchical URIs whose needlogin query value is exactly true.
 * When the user service is available and the user is not logged in, it opens the login page,
 * returns true to consume the navigation, and navigates to the same URI again after login
 * succeeds. In every other case it returns false, so navigation goes on normally.
 */
package com.bralelix.shell.nav

import android.content.Context
import android.net.Uri

import com.bralelix.service.nav.Nav
import com.oblalio.module.user.service.IUserService
import com.oblalio.module.user.service.pojo.LoginUserInfo

import app.router.NavRequest

import app.util.Logger
import app.service.ServiceLocator
import app.login.callback2.LoginCallback
import app.nav.intercept2.UrlInterceptor

/**
 * needlogin=true 需要登录的入口
 *
 */
class LoginStatusUrlNavInterceptor : UrlInterceptor {

    private val TAG = "LoginStatusNavInterceptor"

    private val QUERY_PARAM_KEY_NEED_LOGIN = "needlogin"
    private val QUERY_PARAM_VALUE_NEED_LOGIN = "true"

    override fun intercept(context: Context, webView: NavRequest?, url: String, uri: Uri?): Boolean {
        // isHierarchical is checked first because Uri.getQueryParameter throws on opaque URIs such
        // as mailto:. The comparison is case-sensitive, so needlogin=TRUE does not match.
        if (uri != null && uri.isHierarchical && uri.getQueryParameter(QUERY_PARAM_KEY_NEED_LOGIN) == QUERY_PARAM_VALUE_NEED_LOGIN) {
            Logger.info(TAG, "url:" + uri.toString() + ",uri:" + uri + ", has needlogin=true, handle it")

            val userService = ServiceLocator.getServiceInstance(IUserService::class.java)
            if (userService != null) {
                if (userService.isLogined()) {
                    Logger.info(TAG, "user has logined, ignore it")
                    return false
                }

                Logger.info(TAG, "user hasn't logined, handle it")
                userService.showLoginPage(context, object : LoginCallback {
                    override fun onLoginSuccess(loginUserInfo: LoginUserInfo) {
                        // The replayed navigation reaches this interceptor again, but by then
                        // isLogined() is true, so it passes through instead of looping.
                        Nav.from(context).toUri(uri)
                    }
                    override fun onLoginCancel() {

                    }
                })
                return true
            }
        }
        return false
    }
}
