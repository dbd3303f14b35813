/*
 * Implements the account service by delegating each cookie call to the GeoIpManager singleton:
 * showing the consent dialog, adding and removing user-type listeners, and reading the consent
 * state and user type. It keeps no state of its own, so callers must pair each add with a remove.
 */
package com.welteria.module.myaccount.impl

import android.app.Activity
import android.app.Application
import com.welvador.module.myaccount.service.IMyAccountService
import com.welvador.module.myaccount.service.utils.CookieUserType
import app.geo2.GeoIpManager
import app.myaccount.listener.CookieUserTypeListener

class MyAccountServiceImpl : IMyAccountService() {
    override fun init(p0: Application?) {
    }

    override fun checkShowCookieDialog(activity: Activity) {
        GeoIpManager.showConsentIfNeeded(activity)
    }

    override fun registerCookieUserTypeChangedListener(listener: CookieUserTypeListener) {
        GeoIpManager.addListener(listener)
    }

    override fun unregisterCookieUserTypeChangedListener(listener: CookieUserTypeListener) {
        GeoIpManager.removeListener(listener)
    }

    override fun getCookieHeaderString(): String {
        return GeoIpManager.getConsentState()
    }

    override fun getCookieUserType(): CookieUserType {
        return GeoIpManager.getCookieUserType()
    }
}
