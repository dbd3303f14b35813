package com.oblalio.module.user.impl.h5.biz.nav

import android.app.Activity
import android.content.Context
import android.net.Uri
import com.oblalio.module.user.service.IUserService
import com.oblalio.module.user.service.utils.LoginParams
import com.oblalio.module.user.service.utils.LoginType
import app.router.NavRequest
import app.service.ServiceLocator
import app.nav.intercept2.UrlInterceptor

/**
 * 拦截登录页面
 */
class LoginInterceptor : UrlInterceptor {
    private val SCHEME = "shopapp"
    private val AUTHORITY = "user"
    private val PATH = "/login"
    override fun intercept(context: Context, webView: NavRequest?, url: String, uri: Uri?): Boolean {
        val activity = context as? Activity
        // The scheme, authority and path are compared exactly, so "/login/" fails. The context
        // must also be an Activity, because showLoginPage is given one.
        if (null != activity && null != uri && uri.scheme == SCHEME && uri.authority == AUTHORITY && uri.path == PATH) {
            val userService = ServiceLocator.getServiceInstance(
                IUserService::class.java
            )
            if (null != userService) {
                val builder = LoginParams.LoginParamsBuilder()
                builder.withLoginType(LoginType.LOGIN)
                val params: LoginParams = builder.build()
                userService.showLoginPage(params, activity, null)
            }
            // Returned even when no IUserService is found. A matching URL is then claimed although
            // no page opens.
            return true
        }
        return false
    }
}
