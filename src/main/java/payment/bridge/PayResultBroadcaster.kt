/*
 * Sends a payment result code and text as an in-process local broadcast, which reaches only
 * receivers registered with LocalBroadcastManager for this action.
 */
package payment.bridge

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.base.ApplicationContext
import app.livedata.ext.BundleHelper

/**
 * 负责在支付过程中向外部模块广播支付结果。
 */
object PayResultBroadcaster {

    /**
     * 通过本地广播将支付结果发送给关注该事件的模块。
     */
    fun sendPayResult(resultCode: String, result: String) {
        val intent = Intent("com.aepay.android.app.pay.ACTION_PAY_RESULT")
        // Receivers read the two values from the intent extras under the keys "resultCode" and
        // "result".
        intent.putExtras(BundleHelper.bundleOf("resultCode" to resultCode, "result" to result))
        LocalBroadcastManager
            .getInstance(ApplicationContext.getContext())
            .sendBroadcast(intent)
    }
}
