package com.welteria.module.zenlarex.service

import android.app.Application
import android.content.Context

import app.hybrid.config.e_2

import app.config4.AppConfig

import app.service.ServiceLocator

/**
 * Plugins are registered by name with a ZenlaRexPlugin subclass rather than an instance, and are
 * unregistered by the same name.
 */
abstract class IZenlaRexService : ServiceLocator() {
    abstract fun initZenlaRex(application: Application, config: AppConfig)
    abstract fun unRegisterPlugin(name: String)
    abstract fun registerPlugin(name: String, cls: Class<out ZenlaRexPlugin>)
    abstract fun isUcInstalled(): Boolean
    abstract fun getUcInitParams(context: Context?, appKey: String?): e_2?
    abstract fun registerDynamicJSBridge(context: Context)
}
