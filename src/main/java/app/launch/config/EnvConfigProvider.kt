/*
 * Supplies the API config and the app config for the current environment. In debug mode both
 * getters ask the registered EnvProvider for its EnvConfig and map TEST and PREPARE to their own
 * configs. Any other value falls back to the same defaults a non-debug build gets, and outside
 * debug mode EnvProvider is not consulted at all. Fetching the app config in debug mode also
 * reconfigures the shared NetworkEngine, so every such call to getAppConfig has that side effect.
 */
package app.launch.config

import android.text.TextUtils
import app.config2.ConfigInfoSource
import android.content.Context
import app.env.DualProvider
import app.env.ProviderDefaults
import app.env.EnvProvider
import app.env.ProviderRegistry
import app.net.config.NetworkConfig
import app.network.engine.NetworkEngine
import com.bralelix.common.env.EnvConfig
import com.bralelix.service.config.IAppConfig

/**
 * 实现 `DualProvider` 接口，用于不同环境下的配置值读取。获取 API Config 和 AppConfig
 */
class EnvConfigProvider : DualProvider {
    override fun getConfigInfo(): ConfigInfoSource {
        return if (isDebugMode()) {
            getCustomApiConfig()
        } else {
            ApiConfig.createDefault()
        }
    }

    /**
     * Example: debug mode with EnvConfig.PREPARE gives ApiOptionsFactory.secureOptions() and sets
     * the network flags from it. Without debug mode, SimpleApiConfig.createDefaultOptions() is
     * returned and NetworkEngine is left untouched.
     */
    override fun getAppConfig(): IAppConfig {
        return if (isDebugMode()) {
            applyRuntimeAppConfig()
        } else {
            SimpleApiConfig.createDefaultOptions()
        }
    }

    /**
     * 获取自定义配置值：用于测试或者本地环境。
     */
    fun getCustomApiConfig(): ConfigInfoSource {
        val provider: EnvProvider = ProviderRegistry.getProvider(EnvProvider::class.java)
        val config = provider.envConfig

        // 未设置自定义 host，按环境选择配置
        val bunhost = null
        if (!TextUtils.isEmpty(bunhost)) {
            return TestApiConfig.forHost(bunhost)
        }
        return getApiConfigForEnv(config)
    }

    /**
     * 使用配置提供者提供的环境值。
     */
    fun applyRuntimeAppConfig(): IAppConfig {
        val provider: EnvProvider = ProviderRegistry.getProvider(EnvProvider::class.java)
        val config = provider.envConfig
        val appConfig: IAppConfig = getAppConfigForEnv(config)
        val engine: NetworkConfig = NetworkEngine.getInstance()
        // Debug logging follows the isNetworkDebug flag; HTTPS is forced only when it is off.
        engine.setDebugEnabled(appConfig.isNetworkDebug())
        engine.setForceHttps(!appConfig.isNetworkDebug())
        return appConfig
    }

    /**
     * 按环境选择 AppConfig。
     */
    fun getAppConfigForEnv(config: EnvConfig?): IAppConfig {
        // Identity comparison against the enum constants; null and every other value fall through
        // to defaultOptions().
        if (config === EnvConfig.TEST) {
            return ApiOptionsFactory.fullOptions()
        }
        if (config === EnvConfig.PREPARE) {
            return ApiOptionsFactory.secureOptions()
        }
        return ApiOptionsFactory.defaultOptions()
    }

    /**
     * TEST gives the local debug config and PREPARE the staging one. Anything else gets the same
     * ApiConfig.createDefault() used outside debug mode.
     */
    fun getApiConfigForEnv(config: EnvConfig): ConfigInfoSource {
        if (config === EnvConfig.TEST) {
            return TestApiConfig.forLocalDebug()
        }
        if (config === EnvConfig.PREPARE) {
            return TestApiConfig.forStaging()
        }
        return ApiConfig.createDefault()
    }

    override fun isDebugMode(): Boolean = ProviderDefaults.isDebugFlag(this)

    override fun getContext(): Context = ProviderDefaults.getAppContext(this)
}
