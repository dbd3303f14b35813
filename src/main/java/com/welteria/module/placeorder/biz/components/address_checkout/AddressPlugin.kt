/*
 * Handles the bridge call a web address page makes after the user picks an address. The JSON
 * payload becomes a SelectedAddressInfo event for AddressViewModel, and the hosting Activity is
 * then closed with RESULT_OK.
 */
package com.welteria.module.placeorder.biz.components.address_checkout

import android.app.Activity
import android.content.Context
import android.taobao.windvane.jsbridge.WVCallBackContext
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.bralelix.service.eventcenter.EventBean
import com.bralelix.service.eventcenter.EventCenter
import com.bralelix.service.eventcenter.EventType
import com.welteria.module.placeorder.biz.components.address_checkout.data.SelectedAddressInfo
import com.welteria.module.zenlarex.service.ZenlaRexPlugin
import app.util.Logger
import java.lang.ref.WeakReference

class AddressPlugin : ZenlaRexPlugin() {

    /**
     * Empty params fail the callback and leave the page open. A payload without addressInfo sends
     * no event but still closes the page.
     */
    private fun parseAddressResult(params : String?,callback: WVCallBackContext?){
        if(TextUtils.isEmpty(params)){
            callback?.error()
            return
        }

        val jSONObject = JSON.parseObject(params)
        val addressInfo = jSONObject?.getJSONObject("addressInfo")
        if (addressInfo != null) {
            val userAddressId = addressInfo.getLong("userAddressId")
            val addressType = addressInfo.getString("addressType")
            //发送结果事件
            Logger.logD(TAG, "notify select address result addressId: $userAddressId")
            // The event name and the number 20 must match the EventType that AddressViewModel
            // registers for, or the selection is never received.
            EventCenter.getInstance().send(EventBean.build(EventType.build("alk_address_selected", 20), SelectedAddressInfo(userAddressId, addressType)))
        }

        finishWebView(WeakReference(mContext))
    }

    private fun finishWebView(contextWeakReference: WeakReference<Context>?) {
        val contextRef = contextWeakReference?.get()
        // Nothing is finished when the context has been collected or is not an Activity.
        val context = contextRef ?: return
        if (context is Activity) {
            //地址管理保存结果回退
            context.setResult(Activity.RESULT_OK)
            context.finish()
            Logger.logD(TAG, "activity.finish()")
        }
    }

    override fun execute(action: String?, params: String?, callback: WVCallBackContext?): Boolean {
        Logger.logD(TAG, "execute: action:" + action + " params:" + params)
        // Only ACTION is handled, and every other action is reported as not handled by returning
        // false.
        if (ACTION == action) {
            //选择完成了
            parseAddressResult(params,callback)
            return true
        }
        return false
    }

    companion object {
        const val ACTION = "notifySelectResult"
        const val TAG = "AddressPlugin"

    }
}
