/*
 * Launch task that reads the current EnvConfig from EnvProvider, wraps it in an AppConfig and
 * registers that wrapper before calling OrangeInitHelper.initFromProvider. The wrapper maps the
 * config through the two companion tables to an Orange environment and a probe host list. It takes
 * the debug flag from the Orange library's BuildConfig. App key, debug mode and context are
 * delegated to shared helpers that receive the wrapper itself.
 */
package app.launch.init

import android.app.Application
import android.content.Context
import app.config.AppConfig
import app.config.AppConfigUtil
import app.config.OrangeInitHelper
import app.env.EnvProvider
import app.env.ProviderDefaults
import app.env.ProviderRegistry
import com.bralelix.common.env.EnvConfig
import com.bralelix.module.launcher.task.AeTaggedTask
import com.taobao.orange.BuildConfig
import com.taobao.orange.OConstant

class OrangeInitTask : AeTaggedTask("InitOrangeTask") {

    override fun execute2(application: Application?, arg: HashMap<String, Any>?) {
        val env = ProviderRegistry.getProvider(EnvProvider::class.java)
        val envConfig = (env as EnvProvider).envConfig
        // Registration happens before initFromProvider is called, so the new provider is in the
        // registry when initialization starts.
        ProviderRegistry.getInstance().registerProvider(EnvConfigProvider(envConfig))
        OrangeInitHelper.initFromProvider()
    }

    class EnvConfigProvider(private val config: EnvConfig) : AppConfig {

        /**
         * Any EnvConfig missing from orangeEnvs yields null here.
         */
        override fun getEnv(): OConstant.ENV? = orangeEnvs[config]

        override fun isDebug(): Boolean = BuildConfig.DEBUG

        /**
         * Any EnvConfig missing from envHosts yields null here, not an empty array.
         */
        override fun getProbeHosts(): Array<String>? = envHosts[config]

        override fun getAppKey(): String = AppConfigUtil.getAppKey2(this)

        override fun isDebugMode(): Boolean = ProviderDefaults.isDebugFlag(this)

        override fun getContext(): Context = ProviderDefaults.getAppContext(this)
    }

    companion object OrangeConfigAccess {

        /**
         * ONLINE, PREPARE and TEST all map to the same three hosts.
         */
        val envHosts: MutableMap<EnvConfig, Array<String>> = mutableMapOf(
            EnvConfig.ONLINE to arrayOf("acs.shop.example", "pre-acs.shop.example", "daily-acs.shop.example"),
            EnvConfig.PREPARE to arrayOf("acs.shop.example", "pre-acs.shop.example", "daily-acs.shop.example"),
            EnvConfig.TEST to arrayOf("acs.shop.example", "pre-acs.shop.example", "daily-acs.shop.example"),
        )

        /**
         * Each EnvConfig maps to the Orange environment with the same name.
         */
        val orangeEnvs: MutableMap<EnvConfig, OConstant.ENV> = mutableMapOf(
            EnvConfig.ONLINE to OConstant.ENV.ONLINE,
            EnvConfig.PREPARE to OConstant.ENV.PREPARE,
            EnvConfig.TEST to OConstant.ENV.TEST,
        )
    }

}
