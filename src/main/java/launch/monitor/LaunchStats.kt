/*
 * Collects launch attributes in one map and sends the whole map as a custom analytics hit each
 * time a launch node is recorded. Callers first add launch-wide values through putParam. Each
 * recordLaunchNode or recordTimings call then overwrites the timing entries and the node id and
 * sends, so every hit carries all attributes put so far. The companion holds node ids and map
 * keys, and LaunchKeys exposes them as properties through the shared KEYS object.
 */
package launch.monitor

import android.os.SystemClock
import com.ut.mini.UTAnalytics
import com.ut.mini.internal.UTOriginalCustomHitBuilder
import app.base.util.ParamsConverter

class LaunchStats {

    /**
     * Never cleared, so a value put once stays in every later hit until the same key is put again.
     */
    private val params = mutableMapOf<String, Any>()

    fun putParam(name: String, value: Any) {
        params[name] = value
    }

    /**
     * Stamps the node with the current wall-clock time and SystemClock uptime; totalTime is
     * whatever elapsed value the caller measured.
     */
    fun recordLaunchNode(nodeId: Int, totalTime: Long) {
        recordTimings(nodeId, System.currentTimeMillis(), SystemClock.uptimeMillis(), totalTime)
    }

    fun recordTimings(nodeId: Int, timeLine: Long, systemTime: Long, totalTime: Long) {
        params[TIMESTAMP_KEY] = timeLine
        params[SYSTEM_UP_TIME_KEY] = systemTime
        params[TOTAL_TIME_KEY] = totalTime
        params[LAUNCH_NODE_KEY] = nodeId
        sendTrack()
    }

    /**
     * The map is converted to strings with ParamsConverter before the hit is built. Any exception
     * is printed and dropped, and nothing is sent when UTAnalytics has no default tracker.
     */
    fun sendTrack() {
        try {
            val paramMap = ParamsConverter.toStringMap(params)
            val builder = UTOriginalCustomHitBuilder(
                "AppLauncherMonitor",
                1012,
                "AppLauncherMonitor",
                "",
                "",
                paramMap
            )
            val instance = UTAnalytics.getInstance()
            val defaultTracker = instance.defaultTracker
            defaultTracker?.send(builder.build())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {

        const val LAUNCH_TYPE_ID = 0

        const val SESSION_ID = 1

        const val PARENT_SESSION_ID = 2

        const val TOTAL_TIME_ID = 3

        const val TIMESTAMP_ID = 4

        const val SYSTEM_UP_TIME_ID = 5

        const val LAUNCH_TYPE_KEY = "launchType"

        const val SESSION_KEY = "session"

        const val PARENT_SESSION_KEY = "parent_session"

        const val TOTAL_TIME_KEY = "total_time"

        const val TIMESTAMP_KEY = "timestamp"

        const val SYSTEM_UP_TIME_KEY = "system_up_time"

        const val IS_PUSH_KEY = "is_push"

        const val URL_KEY = "url"

        const val IS_FIRST_INSTALL_KEY = "is_first_install"

        const val INSTALL_TYPE_KEY = "install_type"

        const val LAUNCH_NODE_KEY = "launch_node"

        const val PAGE_NAME_KEY = "page_name"

        const val FULL_PAGE_NAME_KEY = "full_page_name"

        const val LAUNCH_SOURCE_KEY = "launch_source"

        @JvmField
        val KEYS = LaunchKeys()
    }

    /**
     * Each getter returns the matching companion constant, so callers holding KEYS read the same
     * values.
     */
    class LaunchKeys {
        val fullPageNameKey: String
            get() = FULL_PAGE_NAME_KEY
        val installTypeKey: String
            get() = INSTALL_TYPE_KEY
        val launchTypeKey: String
            get() = LAUNCH_TYPE_KEY
        val launchSourceKey: String
            get() = LAUNCH_SOURCE_KEY
        val systemUpTimeId: Int
            get() = SYSTEM_UP_TIME_ID
        val launchTypeId: Int
            get() = LAUNCH_TYPE_ID
        val timestampId: Int
            get() = TIMESTAMP_ID
        val totalTimeId: Int
            get() = TOTAL_TIME_ID
        val parentSessionId: Int
            get() = PARENT_SESSION_ID
        val sessionId: Int
            get() = SESSION_ID
        val pageNameKey: String
            get() =  PAGE_NAME_KEY
        val parentSessionKey: String
            get() = PARENT_SESSION_KEY
        val sessionKey: String
            get() = SESSION_KEY
        val urlKey: String
            get() = URL_KEY
        val isFirstInstallKey: String
            get() = IS_FIRST_INSTALL_KEY
        val isPushKey: String
            get() = IS_PUSH_KEY
    }
}
