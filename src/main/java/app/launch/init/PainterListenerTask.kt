/*
 * Launch task that installs a StatsListener on the image manager instance. The listener passes
 * each stat event to TrackUtil.trackEvent and each custom stat to MonitorUtil.reportMonitor. All
 * arguments are passed on unchanged.
 */
package app.launch.init

import android.app.Application
import app.image.base.ImageManager
import app.image.callback.StatsListener
import app.monitor.MonitorUtil
import app.track.util.TrackUtil
import com.bralelix.module.launcher.task.AeTaggedTask

/**
 * 图片模块监控启动任务
 */
class PainterListenerTask : AeTaggedTask("PainterListener") {

    init {
        shouldRunImmediately(true)
    }

    override fun execute2(application: Application?, arg: HashMap<String, Any>?) {
        ImageManager.requireInstance().setStatsListener(PainterMonitorCallback())
    }

    class PainterMonitorCallback : StatsListener {

        /**
         * The event name and params may be null and are passed to tracking as received.
         */
        override fun onStatEvent(eventName: String?, params: MutableMap<String, String>?) {
            TrackUtil.trackEvent(eventName, params)
        }

        override fun reportCustomStat(
            module: String,
            monitorPoint: String,
            dimensionValueSetMap: MutableMap<String, String>,
            measureValueSetMap: MutableMap<String, String>
        ) {
            MonitorUtil.reportMonitor(
                module,
                monitorPoint,
                dimensionValueSetMap,
                measureValueSetMap
            )
        }
    }

}
