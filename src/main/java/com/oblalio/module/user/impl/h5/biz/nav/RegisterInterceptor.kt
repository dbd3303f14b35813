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
 * 拦截注册页面
 */
class RegisterInterceptor : UrlInterceptor {
    private val SCHEME = "shopapp"
    private val AUTHORITY = "user"
    private val PATH = "/register"
    override fun intercept(context: Context, webView: NavRequest?, url: String, uri: Uri?): Boolean {
        val activity = context as? Activity
        // Exact matches on scheme, authority and path are required, along with an Activity context
        // for showLoginPage. Any other URL falls through to false.
        if (null != activity && null != uri && uri.scheme == SCHEME && uri.authority == AUTHORITY && uri.path == PATH) {
            val userService = ServiceLocator.getServiceInstance(
                IUserService::class.java
            )
            if (null != userService) {
                val builder = LoginParams.LoginParamsBuilder()
                builder.withLoginType(LoginType.REGISTER)
                val params: LoginParams = builder.build()
                userService.showLoginPage(params, activity, null)
            }
            // Returned even without an IUserService. The URL is then consumed although nothing is
            // shown.
            return true
        }
        return false
    }
}
