/*
 * Builds the hybrid web container's InitParams from an AppConfig and runs its start-up sequence.
 * start keeps the config and calls initOnThread, which runs doInit directly when off the main
 * thread, or on a new high-priority thread when called from the main thread. start then registers
 * the plugins and the manifest bridge registry on the caller's thread. doInit sets the core flags,
 * passes createOptions' result to WVCore.init, then sets up bridges, API, core, package-app
 * config, resources and tracking in that order.
 */
package app.zenlarex.init

import android.app.Application
import android.os.Looper
import android.os.Process
import android.taobao.windvane.config.EnvEnum
import android.taobao.windvane.jsbridge.WVPluginManager
import android.taobao.windvane.jsbridge.api.WVAPI
import app.base.ApplicationContext
import app.hybrid.WVCore
import app.hybrid.config.HttpConfig
import app.hybrid.config.InitParams
import app.hybrid.core.WVInitializer
import app.hybrid.packageapp.PackageAppConfig
import app.hybrid.packageapp.PackageConfigRegistry
import app.hybrid.packageapp.ResourceManager
import app.hybrid.track.setup.WVTrackInitializer
import app.splitinstall.RuntimeEnvChecker
import app.config4.AppConfig
import com.alibaba.aliexpress.featuremanager.FeatureManager
import com.welteria.module.zenlarex.plugins.WVBasePlugin
import com.welteria.module.zenlarex.plugins.WVBasicPlugin
import com.welteria.module.zenlarex.plugins.WVNativePlugin
import com.welteria.module.zenlarex.plugins.WVUserTrack
import com.welteria.module.zenlarex.plugins.WebAppInterface
import dalvik.system.PathClassLoader

/**
 * Android ZenlaRex Initializer
 */
object ZenlaRexInitializer {
    /**
     * Set only by start; getOptions returns null while it is null.
     */
    private var config: AppConfig? = null

    /**
     * 根据功能模块配置和传入配置，创建初始化参数
     */
    fun createOptions(config: AppConfig): InitParams {
        val options = InitParams()
        if (isUcSoEnabled()) {
            // The remote config URL is set only when the ucSo feature is available and a kernel
            // library path is found; otherwise it keeps its value from InitParams.
            getKernelUrl()?.also {
                options.remoteConfigUrl = it
            }
        }
        options.appKey = config.appKey
        options.appTag = config.appTag
        options.deviceToken = config.deviceId
        options.sid = config.appVersion
        options.preloadEnabled = true
        options.cacheEnabled = false
        options.sandboxMode = true
        // This later assignment decides cacheEnabled, replacing the false set above.
        options.cacheEnabled = config.enabled
        options.httpConfig = HttpConfig(config.ucAppId, config.ucAppSecret)
        options.apiHosts = config.ucSdkAppKeySec
        return options
    }

    /**
     * Null when the class loader is not a PathClassLoader, when no library of that name is found,
     * or when the found path is empty.
     */
    private fun getKernelUrl() : String? =
        (ApplicationContext.getContext().classLoader as? PathClassLoader)?.findLibrary("kernelu4_7z_uc")?.takeIf { it.isNotEmpty() }

    /**
     * 执行 ZenlaRex 初始化
     */
    fun doInit(application: Application, config: AppConfig) {
        WVCore.setUseUcCore(true)
        // 强制指定使用 ONLINE
        WVCore.setEnvironment(EnvEnum.ONLINE)
        // 设置版本号
        setVersionTag()
        val options = createOptions(config)
        WVCore.init(application, options)
        JsBridgeRegistry.init(ApplicationContext.getContext())
        WVAPI.setup()
        initWvCore()
        // 注册packageApp配置
        PackageConfigRegistry.registerWvPackageAppConfig(PackageAppConfig())

        ResourceManager.getInstance().init(application, true)

        WVTrackInitializer.init()
    }

    /**
     * 在主线程调用时切换到新线程初始化，否则在当前线程直接初始化
     */
    fun initOnThread(application: Application, config: AppConfig) {
        // Compares against the main looper's thread so that doInit does not run on the main
        // thread.
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            val initThread: Thread = Thread(InitTask(application, config))
            initThread.setName("thread_wv")
            initThread.priority = Thread.MAX_PRIORITY
            initThread.start()
        } else {
            doInit(application, config)
        }
    }

    class InitTask(val application: Application,val config: AppConfig) : Runnable {
        override fun run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_DISPLAY) // 调高线程优先级
            ZenlaRexInitializer.doInit(
                application,
                config
            )
        }
    }

    fun start(application: Application, config: AppConfig) {
        this.config = config
        initOnThread(application, config)
        // Plugin registration does not wait for the init thread, so it can run before or during
        // doInit.
        registerPlugins()

    }

    fun getOptions(): InitParams? {
        // Each call builds a new InitParams from the stored config.
        config?.let { return createOptions(it) }
        return null

    }
    /**
     * 初始化 ZenlaRex 核心
     */
    fun initWvCore() {
        // A failure here is only printed; doInit still goes on with the package-app, resource and
        // tracking steps.
        try {
            WVInitializer.init()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun isUcSoEnabled() : Boolean {
        // Without split install support, the ucSo feature is treated as present.
        if (RuntimeEnvChecker.isSplitInstallSupported()) {
            return FeatureManager.getInstance(ApplicationContext.getContext()).isFeatureInstalled("ucSo")
        }
        return true
    }


    /**
     * 注册自定义插件
     */
    private fun registerPlugins() {
        WVPluginManager.registerPlugin("WVBasic", WVBasicPlugin::class.java, true)
        WVPluginManager.registerPlugin("WVNative", WVNativePlugin::class.java, true)
        WVPluginManager.registerPlugin("WebAppInterface", WebAppInterface::class.java, true)
        WVPluginManager.registerPlugin("WVTBUserTrack", WVUserTrack::class.java, true)
        WVPluginManager.registerPlugin("WVBase", WVBasePlugin::class.java, true)

        // Lets bridge names declared in manifest meta-data be resolved through JsBridgeRegistry.
        WVPluginManager.registerWVJsBridgeService(JsBridgeRegistry)
    }


    private fun setVersionTag() {
        app.hybrid.config.AppConfig.protocolVersion = "3"
    }


}
