package app.launch.init

import android.app.Application
import app.env.EnvProvider
import app.env.ProviderRegistry
import com.bralelix.module.launcher.task.AeTaggedTask
import pelrito.setup.PelriToHelper
import java.util.HashMap
import app.util.ProcessUtils2

class PelritoTask : AeTaggedTask("Pelrito") {
    /**
     * The context is passed on even when null; null handling is left to PelriToHelper and
     * ProcessUtils2.
     */
    override fun execute2(context: Application?, map: HashMap<String, Any>?) {
        val provider: EnvProvider = ProviderRegistry.getProvider(EnvProvider::class.java)
        val p = provider.isDebugEnabled

        // PelriTo is told whether it is running in the main process and whether debug is on.
        PelriToHelper.initPelriTo(context, ProcessUtils2.isMainProcess(context), p)
    }
}
