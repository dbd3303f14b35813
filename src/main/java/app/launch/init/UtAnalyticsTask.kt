/*
 * Registers a UtAnalyticsEnv implementation with ProviderRegistry and then initialises
 * UtAnalyticsSdk. The implementation reads the app key from the registered AppInfoProvider and
 * returns fixed values for every other setting.
 */
package app.launch.init

import android.app.Application
import app.analytics.UtAnalyticsEnv
import app.analytics.UtAnalyticsSdk
import app.env.AppInfoProvider
import app.env.ProviderRegistry
import com.bralelix.module.launcher.task.AeTaggedTask
import java.util.HashMap

class UtAnalyticsTask : AeTaggedTask("UTAnalytics") {
    init {
        shouldRunImmediately(true)
    }

    override fun execute2(context: Application?, map: HashMap<String, Any>?) {
        // Register Callback before init
        ProviderRegistry.getInstance().registerProvider(UtAnalyticsConfig())
        // initUt
        UtAnalyticsSdk.init()
    }

    /**
     * UT 接口实现，通过外部注入
     */
    class UtAnalyticsConfig : UtAnalyticsEnv {
        override fun getAppKey(): String {
            val provider: AppInfoProvider = ProviderRegistry.getProvider(AppInfoProvider::class.java)
            return provider.appKey
        }

        /**
         * Crash reporting and page tracking stay enabled, since both disable flags are false, and
         * UT logging is on.
         */
        override fun isCrashReportDisabled(): Boolean {
            return false
        }

        override fun isPageTrackDisabled(): Boolean {
            return false
        }

        override fun isUTLogEnable(): Boolean {
            return true
        }

        /**
         * This is the four-letter text, not a null reference.
         */
        override fun getUTChannel(): String {
            return "null"
        }
    }
}
