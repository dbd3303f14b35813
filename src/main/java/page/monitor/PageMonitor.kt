/*
 * Keeps performance timings for the page on top and reports each page once it is replaced or left.
 * onPageCreate swaps a new PagePerfData into currentPerfData and reports the one it replaced, and
 * onPageLeave clears the reference and reports the old data. The network, request, params and
 * status callbacks only write into the current data; a call with a null page name goes to whatever
 * page is current. Reports are built and sent on a SchedulerFactory task as the pagePerformance
 * event.
 */
package page.monitor

import app.network.engine.NetStatisticData
import app.track.util.PageTrackable
import app.track.util.TrackUtil
import app.util.Logger
import app.util.StringUtils
import app.monitor.apm.registry.PageListener
import app.core.service.task.executor.AsyncTasks
import app.core.service.task.executor.SchedulerFactory
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference

object PageMonitor : PageListener {
    // 当前启动会话的时间戳，随页面性能数据作为 launch_session 上报
    private val launchTime = longArrayOf(-1)

    // 只有当前页面的性能数据放在内存中，其他页面在上报后，释放数据
    private val currentPerfData = AtomicReference<PagePerfData?>(null)

    private val simplePageUidMap = ConcurrentHashMap<String, Any?>()

    /**
     * 绑定数据
     * @param pageName Uniform pageName
     * @param networkTracker NetworkTracker
     */
    override fun onNetworkInfo(pageName: String?, networkTracker: NetStatisticData?) {
        // A null pageName is applied to the current page; a name that differs from the current
        // page is dropped. Callers name a page by its tracking name (PagePerfData.page); the
        // page's class (PagePerfData.pageName) is how the Apm page listener names it.
        if (pageName != null && !StringUtils.isEqual(pageName, currentPerfData.get()?.page)) {
            return
        }

        val pagePerf = currentPerfData.get()

        // Only the first network info for a page is applied, since requestEndTime stays -1 until
        // then. A null current page compares as 0, which fails the test.
        if (pagePerf?.requestEndTime ?: 0L < 0) {
            pagePerf?.requestEndTime = TimeProvider.currentTime()

            networkTracker?.let {
                pagePerf?.onNavigationStart(networkTracker.totalCostTime)
                // A null string, or one toLongOrNull cannot parse, gives -1, which toReportMap
                // leaves out.
                pagePerf?.mtopServerTime = networkTracker.traceId?.toLongOrNull() ?: -1
                pagePerf?.regionServerTime = networkTracker.errorCode?.toLongOrNull() ?: -1
                pagePerf?.networkStartTime = networkTracker.dnsTime
                pagePerf?.networkEndTime = networkTracker.sslTime
                pagePerf?.bizDataPrepareTime = networkTracker.tcpTime
                pagePerf?.eagleeyeId = networkTracker.extraInfo ?: ""
                pagePerf?.networkRt = networkTracker.ip ?: ""
                pagePerf?.networkRt2 = networkTracker.serverName ?: ""
            }
        }
    }

    override fun onPageParams(pageName: String?, params: Map<String, String>?) {
        val pagePerf = currentPerfData.get()
        pagePerf?.let {
            // Only the first params call sets userUsableTime and sceneType. The track value is
            // replaced by every call that has one, and the pageName argument is not checked.
            if (pagePerf.userUsableTime < 0) {
                pagePerf.userUsableTime = TimeProvider.currentTime()
                pagePerf.sceneType = ProcessClock.sceneType();
            }

            // 标记 track 参数
            params?.get("track")?.let { pagePerf.trackParam = it }
        }
    }

    override fun onRequestStart(pageName: String?) {
        if (pageName != null && !StringUtils.isEqual(pageName, currentPerfData.get()?.page)) {
            return
        }

        val pagePerf = currentPerfData.get()
        pagePerf?.let {
            // Keeps the first request start; later requests for the same page do not move it.
            if (pagePerf.requestStartTime < 0) {
                pagePerf.requestStartTime = TimeProvider.currentTime()
            }
        }
    }

    /** 页面创建  */
    override fun onPageCreate(pageTrack: PageTrackable) {
        val pageClass: String = pageTrack::class.java.canonicalName ?: "invalidPage"
        val pageName = pageTrack.page ?: "Page_Unknown"

        val newPagePerf = PagePerfData(pageClass, pageName, launchTime[0])
        newPagePerf.pageLoadTime = TimeProvider.currentTime()

        // getAndSet hands back the replaced page atomically, so a page swapped out here cannot
        // also be reported by onPageLeave.
        val currentPageData = currentPerfData.getAndSet(newPagePerf)
        // 先前栈顶页面离开
        currentPageData?.let {
            // A leave time that is already set is kept; otherwise the new page's creation marks
            // when the old one left.
            if (currentPageData.pageLeaveTime <= 0) {
                currentPageData.pageLeaveTime = TimeProvider.currentTime()
            }
            reportPerf(currentPageData)
        }
        Logger.info("PageMonitor", "PageListener: onPageCreate: ${pageTrack.javaClass.canonicalName}")
    }

    /** 页面离开  */
    override fun onPageLeave(pageName: String?) {
        if (pageName != null && !StringUtils.isEqual(pageName, currentPerfData.get()?.page)) {
            return
        }

        // Clearing the reference leaves later callbacks with no page until the next onPageCreate.
        val currentPageData = currentPerfData.getAndSet(null)
        // 先前栈顶页面离开
        currentPageData?.let {
            currentPageData.pageLeaveTime = TimeProvider.currentTime()
            reportPerf(currentPageData)
            Logger.info("PageMonitor", "PageListener: onTrackPagePerfData: ${currentPageData.pageName}");
        }

        Logger.info("PageMonitor", "PageListener: onPageLeave: ${currentPageData?.pageName}")
    }

    /**
     * 业务标记页面可交互
     */
    fun markInteractive() {
        // Overwrites any earlier mark, so the last call wins; markDisplayed behaves the same way.
        val pagePerf = currentPerfData.get()
        pagePerf?.let {
            pagePerf.interactiveTime = TimeProvider.currentTime()
        }
    }

    // 状态 2 标记展示完成，状态 3 标记可交互
    fun onStatusChanged(pageName: String?, status: Int, time: Long) {
        // Unlike the other callbacks, this matches the page class name (PagePerfData.pageName).
        // Other status values are ignored, and the time argument is unused because the mark
        // methods take the current time.
        currentPerfData.get()?.let {
            if (StringUtils.isEqual(it.pageName, pageName)) {
                when(status) {
                    2 -> {
                        markDisplayed()
                    }

                    3 -> {
                        markInteractive()
                    }
                }
            }
        }
    }

    fun markDisplayed() {
        val pagePerf = currentPerfData.get()
        pagePerf?.let {
            pagePerf.displayedTime = TimeProvider.currentTime()
        }
    }

    fun setLaunchTime(launchTime: Long) {
        this.launchTime[0] = launchTime
    }

    /**
     * The report map is built on the scheduler's thread from an object that currentPerfData no
     * longer holds.
     */
    fun reportPerf(pagePerfData: PagePerfData) {
        SchedulerFactory.scheduler().submit(PagePerfTask(pagePerfData))
    }

    private class PagePerfTask constructor(val data: PagePerfData) : AsyncTasks.Task<Unit> {
        override fun run(context: AsyncTasks.TaskContext?) {
            report(context)
        }

        fun report(context: AsyncTasks.TaskContext?) {
            TrackUtil.trackEvent("pagePerformance", data.toReportMap())
        }
    }
}
