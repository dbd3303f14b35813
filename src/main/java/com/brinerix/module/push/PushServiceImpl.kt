/*
 * Implements the push service by handing notification-status tracking to
 * NotificationStatusTracker, while init ignores the application.
 */
package com.brinerix.module.push

import android.app.Application
import app.push.status.NotificationStatusTracker
import com.brinerix.module.push.service.IPushService

class PushServiceImpl : IPushService() {

    override fun trackNotificationStatus() {
        NotificationStatusTracker.trackPushStatus()
    }

    override fun init(application: Application?) {
    }
}
