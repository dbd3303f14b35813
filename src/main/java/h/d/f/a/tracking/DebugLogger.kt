/*
 * Logs at info level only in debug config, evaluating msg only then.
 */
package h.d.f.a.tracking

import app.config2.ConfigManager
import app.util.Logger

/**
 * 用来实现 debug 日志，仅测试环境记录日志
 */
object DebugLogger {
    fun logDebug(tag: String, msg: () -> String) {
        ConfigManager.getInstance()?.appConfig?.run {
            if (isDebug) {
                Logger.info(tag, msg())
            }
        }
    }
}
