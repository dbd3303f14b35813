/*
 * Builds the LaunchScheduler for a given process, using the launch runtime held by the
 * LaunchRuntimeProvider singleton; callers reach it through the shared companion instance.
 */
package app.launch.scheduler

import h.d.j.threading.AELauncherLog
import com.taobao.android.launcher.LaunchScheduler
import com.taobao.android.launcher.common.api.runtime.LaunchRuntimeProvider
import com.taobao.android.launcher.config.Configuration
import com.taobao.android.launcher.schedulers.MainScheduler

class SchedulerFactory {

    fun createScheduler(processName: String?, config: Configuration): LaunchScheduler {
        val instance = LaunchRuntimeProvider.getInstance()
        val launchRuntime = instance.launchRuntime

        AELauncherLog.info("Scheduler Factory", "Create Scheduler for process: $processName")

        // Every process name, including null, yields a MainScheduler; names other than the two
        // listed ones only produce a different log line.
        return when(processName) {
            "com.alibaba.aliexpresshd",
            "com.alibaba.aliexpresshd:channel"
            -> MainScheduler(config, launchRuntime)
            else
             -> {
                AELauncherLog.info("Scheduler Factory", "Invalid Process Name: ${processName}")
                MainScheduler(config, launchRuntime)
            }
        }
    }

    companion object {
        val instance = SchedulerFactory()
    }
}
