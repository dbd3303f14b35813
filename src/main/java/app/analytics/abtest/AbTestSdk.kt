package app.analytics.abtest

import app.abtest.AbActivator
import app.env.ProviderRegistry

/**
 * Starts the A/B test SDK with the registered AbTestEnv: its environment and whether the runtime
 * environment switch is on.
 */
object AbTestSdk {
    @JvmStatic
    fun init() {
        val env = ProviderRegistry.getProvider(AbTestEnv::class.java) ?: return
        val activator = AbActivator.getInstance()
        val builder = activator.newConfigurationBuilder()
        builder.b(env.isRuntimeEnvEnabled())
        builder.c(env.getEnvironment())
        activator.initialize(env.getContext(), builder.a())
    }
}
