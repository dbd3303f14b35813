package app.analytics

import android.app.Application
import app.env.ProviderRegistry
import com.ut.mini.UTAnalytics

/**
 * Starts UT analytics with the registered UtAnalyticsEnv.
 */
object UtAnalyticsSdk {
    @JvmStatic
    fun init() {
        val env = ProviderRegistry.getProvider(UtAnalyticsEnv::class.java) ?: return
        val analytics = UTAnalytics.getInstance()
        analytics.setAppApplicationInstance(env.getContext().applicationContext as Application)
        if (env.isPageTrackDisabled()) {
            analytics.turnOffAutoPageTrack()
        }
        analytics.defaultTracker.setGlobalProperty("channel", env.getUTChannel())
    }
}
