/*
 * Records process-start and cold-launch timestamps and forwards numbered launch milestones to
 * AppLauncherDispatcher. init computes the process start as wall-clock milliseconds, stamps the
 * launch start on the uptime clock, and registers a TrackPage lifecycle callback.
 * dispatchLaunchEvent maps each node number to one dispatcher step.
 */
package com.bralelix.component.monitor.launch

import android.app.Application
import android.os.Build
import android.os.SystemClock
import launch.monitor.LaunchTracker2 as TrackPage
import com.taobao.monitor.impl.util.ProcessUtils
import com.taobao.monitor.impl.util.TimeUtils
import kotlin.annotation.AnnotationRetention

/**
 *  Launch相关监控代码
 */
object AppLauncherMonitor {
    /**
     * 进程创建时间
     */
    var processStartMillis = -1L
        /**
         * Only this object's methods assign it, and it stays -1 until computeProcessStartTime
         * runs.
         */
        private set

    var pageName: String? = null
        private set

    /**
     * 冷启动计时开始时间
     */
    var launchUptimeMillis = -1L
        /**
         * This is uptime-clock time, so it can only be compared with other
         * SystemClock.uptimeMillis readings.
         */
        private set

    /**
     * notification Activity name
     */
    var notificationActivityClassName = "com.alibaba.aliexpresshd.NotificationDispatcherActivity"
        private set

    internal fun init(application: Application) {
        // Both timestamps are set before the callback is registered, so any activity event routed
        // through TrackPage sees them already filled.
        computeProcessStartTime()
        recordLaunchUptime()

        application.registerActivityLifecycleCallbacks(TrackPage())
    }

    fun recordLaunchUptime() {
        this.launchUptimeMillis = SystemClock.uptimeMillis()
    }

    fun computeProcessStartTime() {
        this.processStartMillis =
            when {
                // This shifts the process's age onto the current time. For example, if the process
                // started at uptime 1000 and uptime is now 5000, the result is current time minus
                // 4000.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> android.os.Process.getStartUptimeMillis() + TimeUtils.currentTimeMillis() - SystemClock.uptimeMillis()
                else -> {
                    val processStartSystemTime: Long = ProcessUtils.getProcessStartSystemTime()
                    // If the system start time is known (not -1), the process age is taken from
                    // System.currentTimeMillis. Otherwise, the process's elapsed CPU time stands
                    // in for its age.
                    if (processStartSystemTime != -1L) TimeUtils.currentTimeMillis() - (System.currentTimeMillis() - processStartSystemTime) else TimeUtils.currentTimeMillis() - android.os.Process.getElapsedCpuTime()
                }
            }
    }

    /**
     * 各个节点的数据上报
     */
    fun dispatchLaunchEvent(@LaunchNode action: Int, pageName: String = "", bizType: Int = 0) {
        // Values outside 1..6 do nothing, and node 6 is forwarded only when bizType is 3.
        when (action) {
            1 -> AppLauncherDispatcher.startProcess()
            2 -> AppLauncherDispatcher.startApplication()
            3 -> AppLauncherDispatcher.finishApplication()
            4 -> AppLauncherDispatcher.firstFrameDrawn()
            5 -> AppLauncherDispatcher.firstTabPage()
            6 -> if (3 == bizType) {
                AppLauncherDispatcher.updateVisitedPages(pageName, bizType)
            }
        }
    }

    /**
     * With source retention the annotation is absent at runtime, so dispatchLaunchEvent accepts
     * any Int.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class LaunchNode
}
