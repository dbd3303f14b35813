/*
 * Implements the device-activity service by forwarding each `active` call, with its four arguments
 * unchanged, to `TrackPage.track`. `init` does nothing, so no setup step is needed before `active`
 * is called.
 */
package com.bralelix.global.arch.component.trackactivedevice.impl

import android.app.Application
import base.common.net.core.config.TrackPage
import com.bralelix.global.arch.component.trackactivedevice.AlgTrackActiveDeviceService

class AlgTrackActiveDeviceServiceImpl : AlgTrackActiveDeviceService() {
    override fun init(application: Application?) {
    }

    override fun active(apiName: String, apiVersion: String, clientName: String, lifecycle: String) {
        TrackPage.track(apiName, apiVersion, clientName, lifecycle)
    }
}
