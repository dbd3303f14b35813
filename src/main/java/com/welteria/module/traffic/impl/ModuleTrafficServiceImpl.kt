/*
 * Forwards the traffic service to DeepLinkTracker: initTraffic registers the tracker, and init
 * ignores the application it is given.
 */
package com.welteria.module.traffic.impl

import android.app.Application
import app.deeplink.tracking.DeepLinkTracker
import com.welteria.module.traffic.service.IModuleTrafficService

class ModuleTrafficServiceImpl : IModuleTrafficService() {
    override fun init(application: Application?) {
    }

    override fun initTraffic() {
        DeepLinkTracker.register()
    }

    /**
     * Returns DeepLinkTracker's fxShortlinkUid as is, so the result may be null.
     */
    override fun getShortLinkUid(): String? {
        return DeepLinkTracker.fxShortlinkUid
    }
}
