/*
 * Launch task that initializes networking through NetworkInitHelper with the application, the
 * environment config and debug flag from EnvProvider, and whether the current process is the main
 * one.
 */
package app.launch.init

import android.app.Application
import app.env.EnvProvider
import app.env.ProviderRegistry
import app.monitor.stats.NetworkInitHelper
import app.util.ProcessUtils2
import com.bralelix.module.launcher.task.AeTaggedTask

class NetworkTask : AeTaggedTask("Network") {

    override fun execute2(application: Application?, arg: HashMap<String, Any>?) {
        val env = ProviderRegistry.getProvider(EnvProvider::class.java)
        // A missing EnvProvider makes this cast throw, so networking is not initialized.
        val envConfig = (env as EnvProvider).envConfig
        NetworkInitHelper.initialize(
            application,
            envConfig,
            (ProviderRegistry.getProvider(EnvProvider::class.java) as EnvProvider).isDebugEnabled,
            ProcessUtils2.isMainProcess(application)
        )
    }

}
