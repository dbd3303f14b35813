/*
 * Reports extension-component errors and events to the monitor in non-debug builds, and sends two
 * stored timings as one tracking event. Errors fall back to local logging when in debug or when no
 * config is available, while events are dropped in those cases. The setters only store values, so
 * reportFlowTime sends whatever was last set, and a timing never set is sent as 0.
 */
package app.debug

import app.track.util.TrackUtil
import app.util.Logger
import app.monitor.MonitorReporter
import app.config2.ConfigManager

/**
 * 处理 DXC 扩展组件监控
 */
object DxcMonitor {

    private var reqApiTime: Long? = 0
    private var dataParseTime: Long? = 0

    /**
     *Description: 扩展组件，上报错误信息
     */
    fun reportError(point: String, bizType: String, errorMsg: String) {
        ConfigManager.getInstance()?.appConfig?.run {
            if (!isDebug) {
                MonitorReporter.commitFail("DXCExtMonitor", point, bizType, "", errorMsg)
                return
            }
        }
        // debug 或拿不到配置时记录到本地
        Logger.logError("DXCExtMonitor", bizType, "", errorMsg)
    }

    /**
     *Description: 扩展组件，上报事件，仅非 debug 时上报
     */
    fun reportEvent(point: String, arg: String) {
        ConfigManager.getInstance()?.appConfig?.run {
            if (!isDebug) {
                MonitorReporter.commitSuccess("DXCExtMonitor", point, arg)
            }
        }
    }

    fun setDataParseTime(dataParseTime: Long) {
        this.dataParseTime = dataParseTime
    }

    fun setReqApiTime(reqApiTime: Long) {
        this.reqApiTime = reqApiTime
    }

    fun reportFlowTime() {
        // Both timings are sent as strings built from the stored Long values.
        TrackUtil.trackEvent(
            "DXCMonitorFlowTime",
            mutableMapOf(
                "reqApiTime" to reqApiTime.toString(),
                "dataParseTime" to dataParseTime.toString()
            )
        )
    }
}
