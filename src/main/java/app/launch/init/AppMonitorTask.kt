/*
 * Starts launch monitoring and registers monitor stats with the EnvProvider's debug flag; a null
 * Application does nothing.
 */
package app.launch.init

import android.app.Application
import app.env.EnvProvider
import app.env.ProviderRegistry
import app.monitor.stats.MonitorStatRegistry
import com.bralelix.component.monitor.launch.AppLauncherMonitor
import com.bralelix.module.launcher.task.AeTaggedTask
import java.util.HashMap

class AppMonitorTask : AeTaggedTask("AppMonitor") {
    override fun execute2(context: Application?, map: HashMap<String, Any>?) {
        context?.let {
            AppLauncherMonitor.init(context)
            val provider: EnvProvider = ProviderRegistry.getProvider(EnvProvider::class.java)

            // Uses isDebugEnabled, not the isDebugMode the config providers use.
            MonitorStatRegistry.registerAll(provider.isDebugEnabled)
        }
    }
}
