/*
 * Abstract ServiceLocator contract for init, address presence, location checks and app address
 * setup.
 */
package com.welteria.module.address.service

import android.content.Context
import app.service.ServiceLocator

abstract class IAddressService : ServiceLocator() {

    abstract fun init(context: Context)

    abstract fun userHasAddress(): Boolean

    abstract fun checkLocation()

    abstract fun initAppAddressInfo()
}
