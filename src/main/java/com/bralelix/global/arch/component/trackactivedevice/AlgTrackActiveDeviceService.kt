/*
 * Declares the abstract service contract for reporting device activity through a service locator.
 */
package com.bralelix.global.arch.component.trackactivedevice

import app.service.ServiceLocator

abstract class AlgTrackActiveDeviceService : ServiceLocator() {

    abstract fun active(apiName: String, apiVersion: String, clientName: String, lifecycle: String)
}
