/*
 * Registers an AbTestHost with ProviderRegistry and then starts the A/B test module. The host
 * answers debug and environment questions from the registered EnvProvider and forwards tracking
 * events to TrackUtil.
 */
package app.launch.init

import android.app.Application
import android.content.Context
import app.abtest.AbTestHost
import app.abtest.AbTestInit
import app.env.EnvProvider
import app.env.ProviderRegistry
import app.track.util.TrackUtil
import com.bralelix.module.launcher.task.AeTaggedTask
import com.alibaba.ut.abtest.UTABEnvironment
import java.util.HashMap

class AbTestTask : AeTaggedTask("AbTest") {
    override fun execute2(context: Application?, map: HashMap<String, Any>?) {
        // Register Callback before init
        ProviderRegistry.getInstance().registerProvider(AbTestCallback())
        // initAbTest
        AbTestInit.init()
    }

    class AbTestCallback : AbTestHost {
        /**
         * Gives false when getProvider returns no EnvProvider.
         */
        override fun isDebugMode(): Boolean =
            ProviderRegistry.getProvider(EnvProvider::class.java)?.isDebugMode() ?: false

        override fun getContext(): Context = ProviderRegistry.getInstance().appContext

        override fun getEnvironment(): UTABEnvironment {
            val runtime: EnvProvider = ProviderRegistry.getProvider(EnvProvider::class.java)
            // The pre check runs first, so an EnvProvider reporting both pre and test yields
            // Prepare; neither flag gives Product.
            return if (runtime.isPreEnv) {
                UTABEnvironment.Prepare
            } else if (runtime.isTestEnv) {
                UTABEnvironment.Daily
            } else {
                UTABEnvironment.Product
            }
        }

        /**
         * Runtime environment switching is allowed exactly when debug mode is on.
         */
        override fun isRuntimeEnvEnabled(): Boolean {
            return isDebugMode()
        }

        override fun trackEvent(arg: String?, args: Map<String?, String?>?) {
            TrackUtil.trackEvent(arg, args)
        }
    }
}
