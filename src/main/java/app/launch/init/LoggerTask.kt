/*
 * Launch task that reads the DualProvider and applies the log tag from its app config and a level
 * of 0 in debug mode or 1 otherwise, then commits; if no provider is registered it returns without
 * changing log settings.
 */
package app.launch.init

import android.app.Application
import app.env.DualProvider
import app.env.ProviderRegistry
import app.log.LogSettings
import com.bralelix.module.launcher.task.AeTaggedTask

/**
 * log模块启动任务
 */
class LoggerTask : AeTaggedTask("LoggerBuilder") {

    init {
        shouldRunImmediately(true)
    }

    override fun execute2(application: Application?, arg: HashMap<String, Any>?) {
        //设置log配置
        val dual = ProviderRegistry.getProvider(DualProvider::class.java) ?: return
        val appConfig = dual.appConfig
        LogSettings.setTag(appConfig.getLogTag())
        // Level numbers are passed through as they are: debug mode gives 0, anything else gives 1.
        LogSettings.setLevel(if (dual.isDebugMode()) 0 else 1)
        LogSettings.commit()

    }

}
