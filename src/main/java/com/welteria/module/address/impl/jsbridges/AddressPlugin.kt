/*
 * A JS bridge plugin that handles two actions from web pages. It parses their JSON params with
 * fastjson and pushes the result into UserAddressManager. execute routes by action name, and each
 * handler returns whether it got usable data. Parse failures are logged and swallowed, but when
 * the app config has debug on they are rethrown.
 */
package com.welteria.module.address.impl.jsbridges

import android.app.Activity
import android.taobao.windvane.jsbridge.WVCallBackContext
import android.text.TextUtils

import com.alibaba.fastjson.JSON
import com.bralelix.service.nav.Nav
import com.welteria.module.address.impl.manager.UserAddressManager
import com.welteria.module.address.impl.pojo.AddressCountInfo
import com.welteria.module.address.impl.pojo.FirstAddressAddedResult
import com.welteria.module.zenlarex.service.ZenlaRexPlugin

import app.config2.ConfigHelper
import app.util.Logger

class AddressPlugin : ZenlaRexPlugin() {
    companion object {
        const val LOG_TAG = "AddressCommonPlugin"

        /**
         * 地址总数变化
         */
        const val ACTION_ADDRESS_COUNT = "notifyAddressCount"
        const val ACTION_FIRST_ADDRESS_ADDED = "notifyFirstAddressAdded"
    }

    /**
     * Any other action, including a null one, is not handled and returns false.
     */
    override fun execute(action: String?, params: String?, callback: WVCallBackContext?): Boolean {
        Logger.verbose(LOG_TAG,"execute action:$action,params:$params")
        when (action) {
            ACTION_ADDRESS_COUNT -> {
                return handleAddressCountGet(params, callback)
            }
            ACTION_FIRST_ADDRESS_ADDED -> {
                return handleFirstAddressAdded(params, callback)
            }
        }
        return false
    }


    /**
     * A count of 1 or more sets availability to true. A count of 0 or less sets it to false. Null
     * params return false without touching the manager.
     */
    private fun handleAddressCountGet(params: String?, callback: WVCallBackContext?): Boolean {
        var hasGot = false
        if (params != null) {
            try {
                val paramsObj: AddressCountInfo = JSON.parseObject(params, AddressCountInfo::class.java)
                UserAddressManager.instance.forceUpdate(paramsObj.addressCount > 0)
                hasGot = true
            } catch (e: Exception) {
                e.printStackTrace()
                Logger.debug(LOG_TAG,"handleAddressCountGet error:" + e.toString())
                // In debug the exception leaves execute. Otherwise the method returns false and
                // availability stays unchanged.
                if(ConfigHelper.getInstance().appConfig.isDebug){
                    // 调试模式下直接抛出异常
                    throw e
                }
            }
        }
        return hasGot
    }



    /**
     * Returns true only when addressInfo is non-empty. The redirect, the callback and finishing
     * the activity do not depend on that result.
     */
    private fun handleFirstAddressAdded(
        params: String?,
        callback: WVCallBackContext?
    ): Boolean {
        var hasGot = false
        var paramsObj: FirstAddressAddedResult? = null
        if (params != null) {
            try {
                paramsObj = JSON.parseObject(params, FirstAddressAddedResult::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                Logger.debug(LOG_TAG,"handleFirstAddressAdded exception:" + e.toString())
                if(ConfigHelper.getInstance().appConfig.isDebug){
                    // 调试模式下直接抛出异常
                    throw e
                }
            }
        }
        paramsObj?.let {
            if (!TextUtils.isEmpty(it.addressInfo)) {
                hasGot = true
                UserAddressManager.instance.forceUpdate(true)
            }
            // The redirect opens from the plugin's context before the hosting activity is finished
            // below.
            if (!TextUtils.isEmpty(it.redirectUrl)) {
                if (mContext != null) {
                    Nav.from(mContext).toUri(it.redirectUrl)
                }
            }
        }
        // Reached even when params are null or fail to parse outside debug. In those cases a
        // non-null callback still gets success, and an Activity context is still finished.
        callback?.success()
        (mContext as? Activity)?.finish()

        return hasGot
    }

}
