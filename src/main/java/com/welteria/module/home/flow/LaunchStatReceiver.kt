/*
 * Turns launch-timing broadcasts into monitor calls. The completion action forwards two string
 * extras and the display action forwards one; any other action, or a null intent, is ignored.
 */
package com.welteria.module.home.flow

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.home.perf.HomeFlowMonitor

class LaunchStatReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent != null) {
            when (intent.action) {
                "LAUNCH_COMPLETE_ACTION" -> {
                    // Extras are read as strings and may be null when absent; they reach the
                    // monitor unchanged.
                    val launchDuration = intent.getStringExtra("launchDuration")
                    val interactiveTime = intent.getStringExtra("interactiveTime")
                    HomeFlowMonitor.INSTANCE.logLaunchEvent(launchDuration, interactiveTime)
                }

                "LAUNCH_DISPLAY_ACTION" -> {
                    val displayDuration = intent.getStringExtra("displayDuration")
                    HomeFlowMonitor.INSTANCE.logDisplayEvent(displayDuration)
                }
            }
        }
    }
}
