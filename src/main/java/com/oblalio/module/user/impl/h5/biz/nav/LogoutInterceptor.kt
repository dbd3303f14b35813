package com.oblalio.module.user.impl.h5.biz.nav

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import com.oblalio.module.user.service.IUserService
import com.welteria.common.uikit.AlkAlertDialogBuilder
import app.router.NavRequest
import app.util.Logger
import app.service.ServiceLocator
import app.resources.ids.StringResIds
import app.nav.intercept2.UrlInterceptor

class LogoutInterceptor : UrlInterceptor {
    private val TAG = "LogoutInterceptor"
    private val SCHEME = "shopapp"
    private val AUTHORITY = "user"
    private val PATH = "/logout"
    /**
     * setCancelable(false) means back presses or outside touches do not close the dialog, so the
     * user must press one of its two buttons.
     */
    private fun showQuitDialog(context: Context) {
        val builder = AlkAlertDialogBuilder(context)
        builder.setTitleRes(StringResIds.title)
        builder.setMessageRes(StringResIds.message)
        builder.setCancelable(false)
        // The service is looked up again at click time. The dialog closes only if the service is
        // found, after logout(null, null) is called.
        builder.setPositiveButtonRes(StringResIds.positive, DialogInterface.OnClickListener { di, _ ->
            val userService = ServiceLocator.getServiceInstance(
                IUserService::class.java
            )
            if (null != userService) {
                userService.logout(null, null)
                di.dismiss()
            }
        })
        // 按钮方向
        builder.setButtonOrientation(1)
        builder.setNegativeButtonRes(StringResIds.negative, DialogInterface.OnClickListener { di, _ ->
            di.dismiss()
        })
        builder.show()
    }

    override fun intercept(context: Context, webView: NavRequest?, url: String, uri: Uri?): Boolean {
        if (context is Activity) {
            if (null != uri) {
                // Logged before matching, so even non-logout URIs appear in the log.
                Logger.info(
                    TAG,
                    "intercept logout:" + uri.scheme + " authority:" + uri.authority + " path:" + uri.path
                )
                if (uri.scheme == SCHEME && uri.authority == AUTHORITY && uri.path == PATH) {
                    val userService = ServiceLocator.getServiceInstance(
                        IUserService::class.java
                    )
                    if (null != userService) {
                        //意味着可以判定当前用户是否处于登录状态
                        if (!userService.isLogined()) {
                            //未登录 不应该再退出
                            return false
                        }
                        showQuitDialog(context)
                        //请求的退出登录 一定拦截
                    }
                    // Reached when the service is absent or the dialog was shown. In both cases
                    // the matching URL is claimed.
                    return true
                }
            }
        }
        return false
    }
}
