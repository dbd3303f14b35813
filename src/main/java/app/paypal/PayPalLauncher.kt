/*
 * Reads SDK parameters from a fields object and passes them, together with the activity, to
 * PayPalSdkHelper, then registers the caller's callback. If the field is missing or parses to
 * null, the callback gets onError and no launch happens.
 */
package app.paypal

import android.app.Activity
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.global.payment.paypal.PayPalSdkHelper
import com.alibaba.global.payment.paypal.PayPalSdkParameters
import androidx.lifecycle.ViewModel

class PayPalLauncher(val activity: Activity) : ViewModel() {
    fun startPayPalSdk(sdkType: String, fields: JSONObject, callback: PayPalCallback) {
        val paramsJson = fields.getString("paymentsSdkParameters")
        val params: PayPalSdkParameters? = paramsJson?.let {
            JSON.parseObject(it, PayPalSdkParameters::class.java)
        }

        if (params == null) {
            callback.onError("paymentsSdkParameters $sdkType init error")
        } else {
            PayPalSdkHelper.launch(sdkType, params, activity)
            PayPalSdkHelper.setCallback(callback)
        }
    }

    /**
     * onError is also invoked directly by startPayPalSdk when parameters are unavailable.
     */
    interface PayPalCallback {
        fun onCancel()
        fun onError(str: String)
        fun onSuccess(result: Any?)
    }
}
