package com.brinerix.module.push.service

import app.service.ServiceLocator

/**
 * Push module service.
 */
abstract class IPushService : ServiceLocator() {
    /**
     * Each concrete push service must supply its own status tracking.
     */
    abstract fun trackNotificationStatus()
}
