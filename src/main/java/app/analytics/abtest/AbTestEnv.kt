package app.analytics.abtest

import android.content.Context
import app.env.BaseProvider
import app.env.EnvProvider
import app.env.ProviderRegistry
import com.alibaba.ut.abtest.UTABEnvironment

/**
 * What the A/B test SDK is set up with, given by the app as a registry provider.
 */
interface AbTestEnv : BaseProvider {
    fun getEnvironment(): UTABEnvironment
    fun isRuntimeEnvEnabled(): Boolean
    fun trackEvent(arg: String?, args: Map<String?, String?>?)

    override fun isDebugMode(): Boolean =
        ProviderRegistry.getProvider(EnvProvider::class.java)?.isDebugMode() ?: false

    override fun getContext(): Context = ProviderRegistry.getInstance().appContext
}
