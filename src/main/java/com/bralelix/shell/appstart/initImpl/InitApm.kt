/*
 * Starts the APM monitor at app launch: execute2 builds a map of device, app and channel
 * identifiers through buildParams, hands it to SimpleApmInitiator, then sets the APM country and
 * adds page and event listeners. The country in ApmGlobals is set once here and again by
 * ApmCountryReceiver on each local country-change broadcast, both reading CountryManager.
 */
package com.bralelix.shell.appstart.initImpl

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.apm.ApmGlobals
import app.device.DeviceIdProvider
import app.env.AppInfoProvider as IAppInfoEnv
import app.env.ProviderRegistry as RuntimeManager
import app.info.Globals
import app.monitor.stats.PageStrategyLoader
import app.region.CountryManager
import app.util.ProcessUtils
import com.bralelix.module.launcher.task.AeTaggedTask
import com.taobao.application.common.ApmManager
import com.taobao.monitor.adapter.SimpleApmInitiator
import com.taobao.monitor.impl.common.DynamicConstants
import com.taobao.monitor.impl.logger.Logger
import page.monitor.PageChangeListener
import page.monitor.ProcessClock

class InitApm : AeTaggedTask("InitApm") {

    init{
        shouldRunImmediately(true)
    }

    override fun execute2(app: Application?, args: HashMap<String, Any>?) {
        Logger.setDebug(false)
        val deviceId = DeviceIdProvider.getUtdid(app)
        val apmParams = buildParams(app, deviceId)
        // Set before SimpleApmInitiator.init so the flag is already in place when the initiator
        // runs.
        DynamicConstants.needFragment = true
        SimpleApmInitiator().init(app, apmParams)
        PageStrategyLoader.applyPageStrategy()
        ApmGlobals.getInstance().country = CountryManager.getInstance().countryCode
        // LocalBroadcastManager needs a context, so with a null app the country is set once here
        // and never refreshed.
        if (app != null) {
            LocalBroadcastManager.getInstance(app)
                    .registerReceiver(ApmCountryReceiver(), IntentFilter("country_changed_broadcast_event"))
        }
        ApmManager.addPageListener(PageChangeListener())
        ApmManager.addApmEventListener(ProcessClock.instance)
    }

    fun buildParams(app: Application?, deviceId: String): HashMap<String, Any> {
        val apmParams = HashMap<String, Any>()
        apmParams.put("deviceId", deviceId)
        // The cast expects the registry to return an IAppInfoEnv for this class key; a null or
        // other type makes it throw.
        val onlineAppKey = (RuntimeManager.getProvider(IAppInfoEnv::class.java) as IAppInfoEnv).appKey
        apmParams.put("onlineAppKey", onlineAppKey)
        val appVersion = Globals.Package.getVersionName()
        apmParams.put("appVersion", appVersion)
        val process = ProcessUtils.myProcessName(app)
        apmParams.put("process", process)
        val ttid = Globals.Channel.getTTID()
        apmParams.put("ttid", ttid)
        val channel = Globals.Channel.getMainChannel()
        apmParams.put("channel", channel)
        return apmParams
    }

    /**
     * Ignores the intent's contents and simply re-reads the current country from CountryManager.
     */
    class ApmCountryReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            ApmGlobals.getInstance().country = CountryManager.getInstance().countryCode
        }
    }
}
