/*
 * Implements the address service by handing work to AddressManager and UserAddressManager.
 * initAppAddressInfo registers the JS bridge plugin and queries address availability. It loads the
 * user's addresses only when a user service is found and that service reports a login.
 */
package com.welteria.module.address.impl

import android.app.Application
import android.content.Context

import app.util.Logger
import app.service.ServiceLocator
import app.address.plugin.AddressPluginRegistrar

import com.oblalio.module.user.service.IUserService
import com.welteria.module.address.impl.manager.UserAddressManager
import com.welteria.module.address.manager.AddressManager
import com.welteria.module.address.service.IAddressService

class AddressServiceImpl : IAddressService() {
    private val TAG = "AddressServiceImpl"

    override fun init(application: Application?) {
    }

    /**
     * Passes the context to AddressManager.init. The Application overload above does nothing.
     */
    override fun init(context: Context) {
        context.also {
            AddressManager.init(it)
        }
    }

    override fun initAppAddressInfo() {
        AddressPluginRegistrar.INSTANCE.registerPlugin()
        //初始化数据
        UserAddressManager.instance.isAddressAvailable()
        // The locator may return no user service; in that case no load is attempted.
        val service = ServiceLocator.getServiceInstance(IUserService::class.java)
        service?.let {
            if (it.isLogined()){
                UserAddressManager.instance.loadIfLoggedIn()
            }
        }
    }

    /**
     * Returns the manager's current availability flag and logs it at verbose level.
     */
    override fun userHasAddress(): Boolean {
        return UserAddressManager.instance.isAddressAvailable().also {
            Logger.verbose(TAG,"userHasAddress:" + it)
        }
    }

    override fun checkLocation() {

    }


}
