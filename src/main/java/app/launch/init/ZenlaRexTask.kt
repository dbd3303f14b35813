/*
 * Starts the ZenlaRex service at most once per process. It builds an AppConfig from the device id,
 * the version name and the ConfigManager debug flag, and hands that config, together with the
 * Application, to IZenlaRexService.initZenlaRex. A companion AtomicBoolean guards the start across
 * all instances and threads.
 */
package app.launch.init

import android.app.Application
import app.config2.ConfigManager
import app.config4.AppConfig
import app.device.DeviceIdProvider
import app.service.ServiceLocator
import app.util.AndroidUtil
import com.bralelix.module.launcher.task.AeTaggedTask
import com.welteria.module.zenlarex.service.IZenlaRexService
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * ZenlaRex (H5 中间件) 的启动入口
 */
class ZenlaRexTask : AeTaggedTask("ZenlaRexSdk") {
    init {
        shouldRunImmediately(true)
    }

    override fun execute2(context: Application?, extra: HashMap<String, Any>?) {
        // A null Application returns before the flag is touched, so a later run with a context can
        // still start ZenlaRex.
        if (context == null) return

        val appContext = context.applicationContext

        // getAndSet checks and sets in one atomic step, so of two concurrent runs only the first
        // continues.
        if (initialized.getAndSet(true)) return

        // ZenlaRex 启动
        val service = ServiceLocator.getServiceInstance(IZenlaRexService::class.java)

        // The flag is already set at this point, so when the service is missing ZenlaRex is never
        // initialised by this task in this process.
        if (service == null) {
            return
        }

        val deviceID = DeviceIdProvider.getWdmDeviceId(appContext)
        val appVersion = AndroidUtil.getVersionName(appContext)
        // False when ConfigManager or its appConfig is null.
        val debug = ConfigManager.getInstance()?.appConfig?.isDebug ?: false

        val config: AppConfig = AppConfig(
            "<app-id>", "ALK",
            deviceID,
            appVersion,
            "<app-key>",
            "<app-secret>",
            arrayOf(
                "CDIRdFgbXyO2++1uqsWrkAti5U+WoWdqjY+m3FYFAkPMNvcliIjygfmSaE3N+bB1K8Rt8rWnCTFsQ3nlEF+X8A==",
                "CKxHRbwsxYfpfEZlLYz32MujrCxw/eYdNOVhC3f7PSYj7RcAYey0lGb8yr+7Mw+bw9ZkCJyt+H45fofDFiIs+Q=="
            ),
            debug
        )

        service.initZenlaRex(context, config)
    }

    companion object {
        @JvmField
        val initialized = AtomicBoolean(false)
    }
}
