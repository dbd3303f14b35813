/*
 * Prints the page name from each page-finish broadcast to standard output, prefixed with the
 * monitor's tag, only while the performance switch is on.
 */
package com.welteria.module.home.flow

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.home.perf.HomeFlowMonitor
import app.home.perf.PerfSwitch

class PageFinishLogReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        val TAG = HomeFlowMonitor.tag
        if (PerfSwitch.INSTANCE.isEnabled) {
            // A null intent or missing extra prints the text null as the page name.
            System.out.println("$TAG: ${"monitor page finish Event ${intent?.getStringExtra("page_name")}"}")
        }
    }
}
