/*
 * Loads the local address container inside ResourceUtils.runAsync and reports the outcome once
 * through the given callback.
 */
package com.welteria.module.address.repos

import android.content.Context
import com.welteria.module.address.manager.AddressManager
import com.welteria.module.address.pojo.LocalAddressContainer
import app.feature.address.core.ResourceUtils
import address.remote.ResultCallback

class AddressLocalDataSource(private val context: Context) {

    fun loadData(callBack: ResultCallback<LocalAddressContainer>) {
        ResourceUtils.runAsync {
            val info = AddressManager.loadLocalContainer(context)
            // Success needs the container and both its countries and supportLocale; any null goes
            // to failed(), which carries no payload.
            if (info != null && info.countries != null && info.supportLocale != null) {
                callBack.success(info)
            } else {
                callBack.failed()
            }
        }
    }
}
