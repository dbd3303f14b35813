package com.welteria.module.zenlarex.service

import android.app.Application
import android.content.Context
import android.taobao.windvane.jsbridge.WVPluginManager
import app.base.AppGlobals
import app.config4.AppConfig
import app.hybrid.config.e_2
import app.util.AndroidUtil
import app.zenlarex.init.JsBridgeRegistry
import app.zenlarex.init.ZenlaRexInitializer
import com.alibaba.aliexpress.featuremanager.FeatureManager

/**
 * The hybrid container service: starts the container, keeps the JS bridge plug-ins of the modules
 * and tells whether the UC web core (feature "ucSo") is installed.
 */
class ZenlaRexServiceImpl : IZenlaRexService() {

    /**
     * Nothing at app init; the container starts in initZenlaRex.
     */
    override fun init(application: Application) {}

    override fun initZenlaRex(application: Application, config: AppConfig) {
        ZenlaRexInitializer.start(application, config)
    }

    override fun unRegisterPlugin(name: String) {
        WVPluginManager.unregisterPlugin(name)
    }

    override fun registerPlugin(name: String, cls: Class<out ZenlaRexPlugin>) {
        WVPluginManager.registerPlugin(name, cls, true)
    }

    override fun isUcInstalled(): Boolean {
        // False while there is no app context.
        val context = AppGlobals.getAppContext() ?: return false
        return FeatureManager.getInstance(context).isFeatureInstalled(UC_FEATURE)
    }

    override fun getUcInitParams(context: Context?, appKey: String?): e_2? {
        // Null before the container has started and set its options.
        val options = ZenlaRexInitializer.getOptions() ?: return null
        return e_2().apply {
            // An appKey passed in wins over the configured one; appVersion stays null without a
            // context.
            this.appKey = appKey ?: options.appKey
            this.appVersion = context?.let { AndroidUtil.getVersionName(it) }
            this.ttid = options.ttid
        }
    }

    override fun registerDynamicJSBridge(context: Context) {
        // Initialized with the context before it is handed to the plugin manager.
        JsBridgeRegistry.init(context)
        WVPluginManager.registerWVJsBridgeService(JsBridgeRegistry)
    }

    companion object {
        private const val UC_FEATURE = "ucSo"
    }
}
