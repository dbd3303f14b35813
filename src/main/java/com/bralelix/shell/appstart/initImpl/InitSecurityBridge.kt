/*
 * Starts the security SDK token at launch, gated by a remote config switch. execute2 reads the
 * app_config map once and subscribes to updates, both going through applyConfig into the shared
 * bridgeEnabled flag; only the value seen when execute2 checks it decides whether initToken2 and
 * registerEnvReceiver run, as later updates just change the flag. registerEnvReceiver listens for
 * NotificationUmidDidChanged broadcasts that reapply the configuration and pass a new token to
 * updateToken2. Each token callback ends in reportTokenResult, which logs and sends a tracking hit
 * marking success or failure.
 */
package com.bralelix.shell.appstart.initImpl

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import androidx.core.content.ContextCompat
import app.base.AppGlobals
import app.config.ConfigMapListener
import app.config.OrangeConfigHelper
import app.device.DeviceIdProvider
import app.track.util.TrackUtil
import app.util.Logger
import app.core.service.task.executor.AsyncTasks
import app.core.service.task.executor.SchedulerFactory
import com.alipay.apmobilesecuritysdk.face.APSecuritySdk
import com.alipay.apmobilesecuritysdk.face.Configuration
import com.bralelix.module.launcher.task.AeTaggedTask
import java.util.Properties

class InitSecurityBridge : AeTaggedTask("SecurityBridge") {

    companion object{

        /**
         * Template copied by initToken2 and updateToken2 so each call fills its own map; tid and
         * userId keep their defaults, and utdid keeps its default when no device id is found.
         */
        val defaultParams : HashMap<String,String> = hashMapOf("tid" to "","utdid" to "","userId" to "")

        /**
         * Stays true only when applyConfig gets a null map or its lookup throws.
         */
        private var bridgeEnabled:Boolean = true

    }

    override fun execute2(app: Application?, args: HashMap<String, Any>?) {
        applyConfig(OrangeConfigHelper.getConfigsAndListen("app_config", object : ConfigMapListener {
            override fun onConfigUpdate(configName: String?, config: MutableMap<String, String>?) {
                applyConfig(config)
            }
        }))
        if(bridgeEnabled){
            initToken2()
            registerEnvReceiver()
        }
    }

    fun applyConfig(config:Map<String,String>?){
        try {
            config?.let {
                // Boolean.valueOf accepts only "true", ignoring case, so "TRUE" enables the bridge
                // while "1" or "yes" disable it.
                val switch = config["security_bridge_switch"]
                // A missing switch value turns the bridge off
                bridgeEnabled = java.lang.Boolean.valueOf(switch)
            }
        }
        catch (e:Exception){
            Logger.debug("SecurityBridge", "Orange get config error"+e.localizedMessage)
        }
    }

    fun initToken2(){
        // Copying keeps defaultParams unchanged across calls.
        val initParam = HashMap(defaultParams)
        initParam.put("encodeUmid","")

        val utdid = DeviceIdProvider.getUtdid(AppGlobals.getAppContext())
        if (utdid == null) {
            Logger.debug("SecurityBridge","utdid error")
        } else {
            initParam.put("utdid",utdid)
        }

        val configuration = Configuration.getConfiguration(Configuration.Locale.America,0)


        // The configuration is set before initToken so the token request is made with it.
        APSecuritySdk.getInstance(AppGlobals.getAppContext()).setConfiguration(configuration)

        // The token arrives through the listener; a null umidToken is reported as a failure.
        APSecuritySdk.getInstance(AppGlobals.getAppContext()).initToken(initParam, object : APSecuritySdk.InitResultListener {
            override fun onResult(result: APSecuritySdk.TokenResult) {
                reportTokenResult("ASSSecureSdk_InitToken",
                        result.umidToken)
            }
        })
    }

    fun setEnvironment(env:Int){
        // Every environment currently uses the same configuration
        val configuration = when(env){
            0->{
                Configuration.getConfiguration(Configuration.Locale.America,0)
            }
            1->{
                Configuration.getConfiguration(Configuration.Locale.America,0)
            }
            2->{
                Configuration.getConfiguration(Configuration.Locale.America,0)
            }
            else->{
                Configuration.getConfiguration(Configuration.Locale.America,0)
            }
        }

        APSecuritySdk.getInstance(AppGlobals.getAppContext()).setConfiguration(configuration)
    }

    fun registerEnvReceiver(){
        val intentFilter = IntentFilter()
        intentFilter.addAction("NotificationUmidDidChanged")
        val receiver = object : BroadcastReceiver(){
            override fun onReceive(context: Context, intent: Intent?) {
                if(intent!=null){
                    // An absent env extra reads as 0, and the configuration is applied before the
                    // token update is queued.
                    val env = intent.getIntExtra("env",0)
                    setEnvironment(env)
                    // A missing token extra gives null, which updateToken2 reports as a failed
                    // update without calling the SDK.
                    val token = intent.getStringExtra("token")
                    updateToken2(token)
                }
            }
        }
        // RECEIVER_NOT_EXPORTED means only broadcasts from within this app reach the receiver; before
        // Android 13 the flag is ignored, so a signature permission that only this app holds does that.
        val context = AppGlobals.getAppContext()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(receiver, intentFilter, context.packageName + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null)
        }
    }

    /**
     * Both branches send a hit under the given action name, only success adds the token; tracking
     * errors are caught and logged so they never reach the caller.
     */
    fun reportTokenResult(action:String?,token:String?){

        if(token==null){
            Logger.debug(action,"umidToken is null")
            try {
                val trackParam = Properties()
                trackParam.put("success", "false")
                TrackUtil.sendCustomHit(action, trackParam)
            }
            catch (e:Throwable){
                Logger.debug("SecurityBridge",action+"track error"+e.toString())
            }
        }
        else{
            Logger.verbose(action,token)
            try {
                val trackParam = Properties()
                trackParam.put("success", "true")
                trackParam.put("umidToken",token)
                TrackUtil.sendCustomHit(action, trackParam)
            }
            catch (e:Throwable){
                Logger.debug("SecurityBridge",action+"track error"+e.toString())
            }
        }
    }

    fun updateToken2(token: String?){
        // onReceive runs on the main thread, so the SDK update is moved onto the scheduler.
        SchedulerFactory.getInstance().submit(object : AsyncTasks.Task2<Unit> {
            override fun run(taskContext: AsyncTasks.TaskContext?) {
                if(token==null){
                    // With a null token this takes the failure branch of reportTokenResult under
                    // the IUMIDComponent_TOKEN_UPDATE action.
                    reportTokenResult("IUMIDComponent_TOKEN_UPDATE",token)
                }
                else{
                    val updateParam = HashMap(defaultParams)
                    // Unlike initToken2, which leaves encodeUmid empty, this passes the broadcast
                    // token to the SDK.
                    updateParam.put("encodeUmid", token)
                    val utdid = DeviceIdProvider.getUtdid(AppGlobals.getAppContext())
                    if (utdid == null) {
                        Logger.debug("SecurityBridge","utdid error")
                    } else {
                        updateParam.put("utdid",utdid)
                    }
                    APSecuritySdk.getInstance(AppGlobals.getAppContext()).updateToken(updateParam, object : APSecuritySdk.InitResultListener {
                        override fun onResult(result: APSecuritySdk.TokenResult) {
                            reportTokenResult("ASSSecureSdk_UpdateToken",
                                    result.umidToken)
                        }
                    })
                }
            }
        })
    }

}
