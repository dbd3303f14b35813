package com.oblalio.module.user.impl

import android.app.Activity
import android.content.Context
import app.common.marker.Marker
import app.env.ProviderDefaults
import app.view.PageLifecycle
import com.oblalio.module.user.service.IUserService

/**
 * The sign-in gate that links flagged with _login=YES go through: open while a user is signed in,
 * otherwise the user service shows the login page from the given activity.
 */
class LoginPageLifecycle(private val userService: IUserService) : PageLifecycle {

    /**
     * The gate counts as open exactly while a user is signed in.
     */
    override fun isEnabled(): Boolean = userService.isLogined()

    override fun bindActivity(activity: Activity, callback: Marker) {
        // The login page opens with a null second argument, and the callback is not used here.
        userService.showLoginPage(activity, null)
    }

    override fun isDebugMode(): Boolean = ProviderDefaults.isDebugFlag(this)

    override fun getContext(): Context? = ProviderDefaults.getAppContext(this)
}
