/*
 * Abstract service contract for cookie user types. Callers read the current CookieUserType or the
 * cookie header string, ask for the cookie dialog check against an activity, and register or
 * unregister listeners for type changes.
 */
package com.welvador.module.myaccount.service

import android.app.Activity

import com.welvador.module.myaccount.service.utils.CookieUserType

import app.myaccount.listener.CookieUserTypeListener
import app.service.ServiceLocator

abstract class IMyAccountService : ServiceLocator() {
    abstract fun getCookieUserType(): CookieUserType

    abstract fun checkShowCookieDialog(activity: Activity)
    abstract fun registerCookieUserTypeChangedListener(listener: CookieUserTypeListener)
    abstract fun unregisterCookieUserTypeChangedListener(listener: CookieUserTypeListener)

    abstract fun getCookieHeaderString(): String
}
