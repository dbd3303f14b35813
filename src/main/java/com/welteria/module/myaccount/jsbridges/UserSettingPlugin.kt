/*
 * Serves two JS bridge actions on cookie consent settings stored in GeoIpManager's preferences,
 * with execute routing by action name. Setting parses a JSON body into UserSettingDTO, writes four
 * flags, reports success, tracks the new consent state and finishes the host activity two seconds
 * later. Getting reads the same four flags back as a JSON result. Each handler returns true only
 * after calling the callback's success.
 */
package com.welteria.module.myaccount.jsbridges

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.taobao.windvane.jsbridge.WVCallBackContext
import android.taobao.windvane.jsbridge.WVResult
import com.alibaba.fastjson.JSON
import com.welteria.module.myaccount.jsbridges.pojo.UserSettingDTO
import com.welteria.module.zenlarex.service.ZenlaRexPlugin
import app.geo2.GeoIpManager
import app.track.util.TrackUtil
import app.util.Logger
import org.json.JSONObject

class UserSettingPlugin : ZenlaRexPlugin() {

    companion object {

        const val LOG_TAG = "UserSettingPlugin"

        const val ACTION_SET_COOKIE_SETTING = "setCookieSetting"
        const val ACTION_GET_COOKIE_SETTING = "getCookieSetting"
    }

    /**
     * A null body skips parsing, so the callback gets error with a null message and false is
     * returned. A flag missing from the JSON is stored as false, and the DTO's marking field feeds
     * setMarketing.
     */
    private fun handleSetCookieSetting(json: String?, cb: WVCallBackContext?) : Boolean {
        var errorMsg: String? = null
        json?.let {
            try {
                val userSettingDTO = JSON.parseObject(json, UserSettingDTO::class.java)
                val iP = GeoIpManager
                val iStorage = iP.getPreferences()
                iStorage.setAnalytical(userSettingDTO.analytical ?: false)
                iStorage.setPersonal(userSettingDTO.personal ?: false)
                iStorage.setMarketing(userSettingDTO.marking ?: false)
                iStorage.setSocial(userSettingDTO.social ?: false)

                // Success is sent before tracking and scheduling, so an exception in those later
                // steps also sends error to the same callback and returns false.
                cb?.success()

                val track: MutableMap<String, String> = LinkedHashMap()
                track["ae_u_p_s"] = iP.getConsentState()
                TrackUtil.trackEvent("Gdpr_Cookie_Second_Dialog_Save", track)
                // After 2000 ms on the main thread, the plugin's context is finished only if it is
                // an Activity.
                Handler(Looper.getMainLooper()).postDelayed({
                    (mContext as? Activity)?.let { activity ->
                        activity.finish()
                        Logger.debug(LOG_TAG, "activity.finish() handleSetCookieSetting")
                    }
                }, 2000)

                return true
            } catch (e: Exception) {
                e.printStackTrace()
                errorMsg = e.toString()
            }
        }
        cb?.error(errorMsg)

        return false
    }

    /**
     * With a null callback nothing is read and false is returned. The stored flags go through
     * fastjson and are reparsed into an org.json object for the result, giving data with the keys
     * analytical, personal, marking and social.
     */
    private fun handleGetCookieSetting(json: String?, cb: WVCallBackContext?) : Boolean {
        cb?.let {
            val iP = GeoIpManager
            val storage = iP.getPreferences()
            val dto = UserSettingDTO()
            dto.analytical = storage.getAnalytical()
            dto.personal = storage.getPersonal()
            dto.marking = storage.getMarketing()
            dto.social = storage.getSocial()

            return try {
                val obj = JSONObject(JSON.toJSONString(dto))
                val result = WVResult()
                result.setData(obj)
                cb.success(result)

                Logger.debug(LOG_TAG, "handleGetCookieSetting, data:" + result.toJsonString())

                true
            } catch (e: Exception) {
                e.printStackTrace()
                cb.error(e.toString())
                false
            }
        }

        return false
    }

    /**
     *
    "analytical": true,
    "personal": false,
    "marking": false
    "social": false
    */
    override fun execute(action: String?, params: String?, callbackContext: WVCallBackContext?): Boolean {
        // A null or unknown action returns false without calling the callback.
        Logger.debug(LOG_TAG, "execute: action:$action params:$params")

        action?.let {
            when (action) {
                ACTION_SET_COOKIE_SETTING -> { // 设置功能
                    return handleSetCookieSetting(params, callbackContext)
                }
                ACTION_GET_COOKIE_SETTING -> { // 获取功能
                    return handleGetCookieSetting(params, callbackContext)
                }
                else -> { // 未知功能

                }
            }
        }

        return false
    }
}
