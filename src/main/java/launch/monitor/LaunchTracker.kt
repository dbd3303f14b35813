/*
 * Measures one app launch and reports its stages through LaunchStats. The first onActivityLaunch
 * call runs reportLaunch, which fixes the start uptime, puts the launch-wide attributes and passes
 * this tracker to AppLauncherDispatcher. Each LaunchStateListener callback then records a node
 * with the uptime elapsed since that start. Lifecycle hooks compare activities with firstPageName,
 * which onActivityLaunch chooses, to fire the callback once and to end the launch, which removes
 * the listener. The shared currentLaunchType turns HOT after the first handled launch, so later
 * trackers report hot launches.
 */
package launch.monitor

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import com.bralelix.component.monitor.launch.AELauncherManager
import com.bralelix.component.monitor.launch.AppLauncherDispatcher
import com.bralelix.component.monitor.launch.AppLauncherMonitor
import com.bralelix.component.performance.DeviceEvaluateManager
import com.taobao.monitor.impl.data.GlobalStats
import com.taobao.monitor.impl.processor.launcher.PageList
import com.taobao.monitor.impl.util.ActivityUtils
import page.monitor.PageMonitor

class LaunchTracker(private val startTime: Long) : LaunchStateListener {

    private val stats = LaunchStats()

    val wallStartTime: Long = System.currentTimeMillis()

    /**
     * Cleared once the first page's node is recorded in updateVisitedPages, so that node is
     * recorded at most once.
     */
    private var awaitingFirstPage = true

    private var firstPageName = ""

    private var lastPageName = ""

    private var firstPageHandled = false

    private var callbackInvoked = false

    private var callback: LaunchCallback? = null

    private var startUptime: Long = 0L

    /**
     * startUptime is 0 until reportLaunch runs, so before that this is the raw uptime.
     */
    private val elapsedSinceStart: Long
        get() = SystemClock.uptimeMillis() - startUptime

    private val isLauncherIdle: Boolean
        get() = AppLauncherMonitor.pageName == null

    override fun startProcess() {
        stats.recordLaunchNode(LaunchStats.KEYS.sessionId, elapsedSinceStart)
    }

    /**
     * Reports the launch start rather than now. With uptime 12000 and startUptime 9000 the elapsed
     * time is 3000, so systemTime is 9000 and the wall-clock timestamp is moved back by the same
     * 3000.
     */
    override fun firstTabPage() {
        val endStamp = System.currentTimeMillis()
        val endUptime = SystemClock.uptimeMillis()
        stats.recordTimings(
            LaunchStats.KEYS.launchTypeId,
            endStamp - elapsedSinceStart,
            endUptime - elapsedSinceStart,
            0
        )
    }

    override fun firstFrameDrawn() {
        stats.recordLaunchNode(LaunchStats.KEYS.timestampId, elapsedSinceStart)
    }

    override fun finishApplication() {
        stats.recordLaunchNode(LaunchStats.KEYS.totalTimeId, elapsedSinceStart)
    }

    override fun startApplication() {
        stats.recordLaunchNode(LaunchStats.KEYS.parentSessionId, elapsedSinceStart)
    }

    /**
     * Only the first visit to firstPageName while it is awaited records the page node. The name is
     * cut after its last dot, so a.b.HomeActivity is put as HomeActivity. Earlier visits to
     * lastPageName are only tracked.
     */
    override fun updateVisitedPages(pageName: String, bizType: Int) {
        if (awaitingFirstPage && pageName == firstPageName) {
            var name = firstPageName
            if (pageName.isNotBlank()) {
                name = pageName.substringAfterLast(".")
            }
            stats.putParam(LaunchStats.KEYS.pageNameKey, name)
            stats.recordLaunchNode(LaunchStats.KEYS.systemUpTimeId, elapsedSinceStart)
            AELauncherManager.track(1006, firstPageName, null)
            awaitingFirstPage = false
        } else if (awaitingFirstPage && pageName == lastPageName) {
            AELauncherManager.track(1007, lastPageName, null)
        }
    }

    fun isLaunchActivity(activity: Activity?): Boolean {
        return activity?.javaClass?.name == AppLauncherMonitor.notificationActivityClassName
    }

    fun isFirstPage(activity: Activity?): Boolean {
        return ActivityUtils.getPageName(activity) == firstPageName
    }

    fun onActivityLaunch(activity: Activity?, intent: Intent?) {
        val pageName = ActivityUtils.getPageName(activity)
        val url = intent?.dataString
        // Only the tracker's first activity reports the launch; reportLaunch reads
        // currentLaunchType before it is set to HOT below.
        if (!firstPageHandled) {
            reportLaunch(startTime, url, pageName, isLaunchActivity(activity))
            if (LAUNCH_COLD == currentLaunchType && pageName == GlobalStats.lastTopActivity) {
                firstPageName = pageName
            }
            if (LAUNCH_COLD == currentLaunchType) {
                AELauncherManager.track(1005, pageName, activity)
                // The delayed task runs after 2500 ms when DeviceEvaluateManager reports level 0,
                // and after 5000 ms otherwise.
                val delayMillis = if (DeviceEvaluateManager.deviceLevel == 0) 2500L else 5000L
                Handler(Looper.getMainLooper()).postDelayed(
                    LaunchDelayedTask(
                        pageName,
                        activity
                    ), delayMillis
                )
            }
            currentLaunchType = LAUNCH_HOT
            firstPageHandled = true
        }
        // Runs on every launch. While no first page is chosen, the first activity PageList allows
        // becomes the first page; when the white list is empty, any activity qualifies.
        if (TextUtils.isEmpty(firstPageName) &&
            (PageList.isWhiteListEmpty() || PageList.inWhiteList(pageName))
        ) {
            firstPageName = pageName
        }
        lastPageName = pageName
    }

    fun onFirstPageStopped(activity: Activity?) {
        if (isFirstPage(activity)) {
            finishLaunch()
        }
    }

    fun onFirstPageStart(activity: Activity?) {
        // callbackInvoked makes onLaunchFinish fire once per tracker, however often the first page
        // starts again.
        if (isFirstPage(activity) && !callbackInvoked) {
            callbackInvoked = true
            callback?.onLaunchFinish()
        }
    }

    fun onFirstPageDestroyed(activity: Activity?) {
        if (isFirstPage(activity)) {
            finishLaunch()
        }
    }

    fun setCallback(callback: LaunchCallback) {
        this.callback = callback
    }

    fun reportLaunch(time: Long, url: String?, pageName: String?, isLaunchActivity: Boolean) {
        AppLauncherDispatcher.addListener(this)
        // A cold launch is measured from AppLauncherMonitor.processStartMillis, a hot one from
        // this call.
        startUptime = if (LAUNCH_COLD == currentLaunchType) {
            AppLauncherMonitor.processStartMillis
        } else {
            SystemClock.uptimeMillis()
        }
        AppLauncherMonitor.launchUptimeMillis
        AppLauncherMonitor.processStartMillis

        stats.putParam(LaunchStats.KEYS.sessionKey, wallStartTime)
        // Flags are stored as numbers. Launch type is 1 for cold and 2 for hot, install type is 1
        // only for UPDATE, and is_push is 1 when the activity matches the notification activity
        // class. Launch source is 1 when AppLauncherMonitor has no page name, else 2.
        stats.putParam(LaunchStats.KEYS.launchTypeKey, if (currentLaunchType == LAUNCH_COLD) 1 else 2)
        stats.putParam(LaunchStats.KEYS.isFirstInstallKey, if (GlobalStats.isFirstInstall) 1 else 0)
        stats.putParam(LaunchStats.KEYS.installTypeKey, if (GlobalStats.installType == "UPDATE") 1 else 0)
        stats.putParam(LaunchStats.KEYS.parentSessionKey, time)
        stats.putParam(LaunchStats.KEYS.isPushKey, if (isLaunchActivity) 1 else 0)
        stats.putParam(LaunchStats.KEYS.launchSourceKey, if (isLauncherIdle) 1 else 2)
        stats.putParam(LaunchStats.KEYS.fullPageNameKey, pageName ?: "null")
        // Page performance data created from here on carries wallStartTime as its launch_session.
        PageMonitor.setLaunchTime(wallStartTime)
        url?.let {
            if (url.isNotBlank()) {
                stats.putParam(LaunchStats.KEYS.urlKey, url)
            }
        }
        callback?.onLaunchStart()
    }

    /**
     * Both the stop and the destroy hook of the first page call this, so the callback can get
     * onLaunchReset more than once.
     */
    fun finishLaunch() {
        AppLauncherDispatcher.removeListener(this)
        callback?.onLaunchReset()
    }

    private class LaunchDelayedTask(
        private val pageName: String,
        private val activity: Activity?
    ) : Runnable {

        override fun run() {
            AELauncherManager.track(
                1008,
                pageName,
                activity
            )
        }
    }

    companion object {

        const val LAUNCH_HOT = "HOT"

        const val LAUNCH_COLD = "COLD"

        @Volatile
        @JvmField
        var currentLaunchType = LAUNCH_COLD
    }
}
