package app.analytics

import android.content.Context
import app.env.ProviderRegistry
import app.track.AppConfig
import app.track.TrackerInit

/**
 * Starts UT analytics with the registered UtAnalyticsEnv, through the app's TrackerInit, which
 * reads its settings as an AppConfig provider.
 */
object UtAnalyticsSdk {
    @JvmStatic
    fun init() {
        val env = ProviderRegistry.getProvider(UtAnalyticsEnv::class.java) ?: return
        ProviderRegistry.getInstance().registerProvider(object : AppConfig {
            // The app runs in one process (the manifest names no other).
            override fun isMultiProcess(): Boolean = false
            override fun isUiProcess(): Boolean = true
            override fun getAppKey(): String = env.getAppKey()
            override fun getUTChannel(): String = env.getUTChannel()
            override fun isUTLogEnable(): Boolean = env.isUTLogEnable()
            override fun isDebugMode(): Boolean = env.isDebugMode()
            override fun getContext(): Context = env.getContext()
        })
        TrackerInit.initTracker()
    }
}
