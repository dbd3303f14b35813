/*
 * Hosts a web-based login or registration page and turns its outcome into a callback. onCreate
 * reads the callback ID and LoginParams from the intent, builds the page URL and opens it for a
 * result through Nav. onActivityResult checks whether a user is now logged in. It reports success
 * or cancel to the callback found in LoginCallbackRegistry, then closes this activity.
 */
package com.oblalio.module.user.impl.h5.ui

import android.content.Intent
import android.os.Bundle
import app.util.Logger
import app.context.UserManager
import app.login.registry.LoginCallbackRegistry
import com.bralelix.framework.AlgBaseActivity
import com.bralelix.service.nav.Nav
import com.oblalio.module.user.service.pojo.LoginUserInfo
import com.oblalio.module.user.service.utils.LoginParams
import com.oblalio.module.user.service.utils.LoginType

class H5LoginContainerActivity : AlgBaseActivity() {

    lateinit var loginParams: LoginParams

    /**
     * Key into LoginCallbackRegistry. When it is null, no callback is notified.
     */
    var callbackId: String? = null

    var loginUrl = "https://www.storefront.example/login/index.html?dev=0.0.17"

    val loginRequestCode = 100

    val tag = "H5LoginContainerActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (intent.hasExtra("callback_id")) {
            callbackId = intent.getStringExtra("callback_id")
        }
        if (intent.hasExtra("loginParams")) {
            loginParams = intent.getSerializableExtra("loginParams") as LoginParams
        } else {
            // Without LoginParams there is nothing to open, so the activity closes at once.
            finish()
            return
        }
        var actionType = "login"
        // Every login type other than LOGIN is sent as a registration request.
        if (loginParams.loginType != LoginType.LOGIN) {
            actionType = "registeration"
        }
        // Appends actionType with "&" when the URL already has a query, otherwise with "?". The
        // default URL has a query, so the result ends in "&actionType=login".
        var loginUrlTemp = if (loginUrl.contains("?")) "$loginUrl&actionType=$actionType" else "$loginUrl?actionType=$actionType"

        Logger.debug(tag, "LOGIN_URL: ${loginUrlTemp}")
        // On recreation the page has already been launched, so it is not opened a second time, and
        // its result still arrives in onActivityResult.
        if (savedInstanceState != null) {
            return
        }
        var bundle = Bundle()
        bundle.putBoolean("isSupportZoom", true)
        var nav = Nav.from(this)
        nav.forResult(loginRequestCode)
        nav.withExtras(bundle)
        nav.toUri(loginUrlTemp)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.debug(tag, "onActivityResult: reqCode:${requestCode},resultCode:${resultCode}")

        if (requestCode == loginRequestCode) {
            // ret action: success
            var hasRet = false
            var userInfo: LoginUserInfo? = null
            // Success needs both RESULT_OK and a logged-in user with user info. Any other outcome,
            // including a cancelled result code, is reported as a cancel.
            if (resultCode == RESULT_OK) {
                if (UserManager.isLogined()) {
                    userInfo = UserManager.getLoginUserInfo();
                }
            }
            if (userInfo != null) {
                hasRet = true;
                notifyLoginSuccess(userInfo)
            }
            if (!hasRet) {
                Logger.debug(tag, "execute not suc")
                notifyLoginCancel();
            }
            finish()
        }


    }

    /**
     * Does nothing when callbackId is null or no callback is registered under it.
     */
    fun notifyLoginCancel() {
        Logger.debug(tag, "start notify login result cancel, notify cancel")
        val id = callbackId
        if (id != null) {
            var callback = LoginCallbackRegistry.findCallback(id);
            callback?.let {
                Logger.debug(tag, "execute notify cancel callback")
                it.onLoginCancel()
            }
        }

        Logger.debug(tag, "end notify login result cancel, notify cancel")
    }

    fun notifyLoginSuccess(info: LoginUserInfo) {
        Logger.debug(tag, "start notifyLoginSuc")

        val id = callbackId
        if (id != null) {
            var callback = LoginCallbackRegistry.findCallback(id)

            callback?.let {
                Logger.debug(tag, "execute notify onLoginSuc callback")
                it.onLoginSuccess(info)
            }
        }

        Logger.debug(tag, "end notifyLoginSuc")
    }

}
