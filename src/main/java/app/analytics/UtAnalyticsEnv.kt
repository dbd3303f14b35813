package app.analytics

import android.content.Context
import app.env.BaseProvider
import app.env.EnvProvider
import app.env.ProviderRegistry

/**
 * What UT analytics is set up with, given by the app as a registry provider.
 */
interface UtAnalyticsEnv : BaseProvider {
    fun getAppKey(): String
    fun isCrashReportDisabled(): Boolean
    fun isPageTrackDisabled(): Boolean
    fun isUTLogEnable(): Boolean
    fun getUTChannel(): String

    /**
     * Follows the registered EnvProvider. When no EnvProvider is registered, this is false.
     */
    override fun isDebugMode(): Boolean =
        ProviderRegistry.getProvider(EnvProvider::class.java)?.isDebugMode() ?: false

    /**
     * Taken from the registry on every call, not held here.
     */
    override fun getContext(): Context = ProviderRegistry.getInstance().appContext
}
