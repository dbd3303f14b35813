package app.framework.monitor.page.track

import app.network.engine.NetStatisticData
import app.util.Logger
import java.util.concurrent.ConcurrentHashMap

/**
 * Page load monitor: a page reports when it starts loading (onPageInit), its first request's
 * statistics (onPageStatistic) and its first render (tracker.track); the times are logged per page.
 */
class PageMonitor private constructor() {

    interface Listener {
        fun onPageInit(page: String?)
        fun onPageStatistic(page: String?, data: NetStatisticData?)
    }

    private val initTimes = ConcurrentHashMap<String, Long>()

    private val listener = object : Listener {
        override fun onPageInit(page: String?) {
            page ?: return
            initTimes[page] = System.currentTimeMillis()
        }

        override fun onPageStatistic(page: String?, data: NetStatisticData?) {
            Logger.debug(TAG, "$page request ${data?.totalCostTime ?: -1} ms")
        }
    }

    fun listener(): Listener = listener

    /** The page has rendered its first data. */
    fun track(page: String?, extra: Map<String, String>?) {
        val start = page?.let { initTimes.remove(it) } ?: return
        Logger.debug(TAG, "$page rendered after ${System.currentTimeMillis() - start} ms ${extra ?: ""}")
    }

    companion object {
        private const val TAG = "PageMonitor"

        @JvmStatic
        val instance = PageMonitor()

        @JvmStatic
        val tracker: PageMonitor
            get() = instance
    }
}
