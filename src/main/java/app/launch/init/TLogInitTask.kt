/*
 * Launcher task tagged TLog: passes the application and the EnvProvider's debug flag to
 * TLogConfigController.fetchConfigAndInit.
 */
package app.launch.init

import android.app.Application
import app.env.EnvProvider
import app.env.ProviderRegistry
import app.tlog.TLogConfigController
import com.bralelix.module.launcher.task.AeTaggedTask
import java.util.HashMap

class TLogInitTask : AeTaggedTask("TLog") {
    override fun execute2(application: Application?, args: HashMap<String, Any>?) {
        val envProvider = ProviderRegistry.getProvider(EnvProvider::class.java)
        // The unchecked cast throws if the registry returns a different type.
        val isDebug = (envProvider as EnvProvider).isDebugEnabled
        TLogConfigController.fetchConfigAndInit(application, isDebug)
    }
}
