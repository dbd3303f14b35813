package com.welteria.module.search.impl.init.zenvoza.bridge

import androidx.annotation.Keep
import app.currency.CurrencyManager
import com.alibaba.fastjson.JSONObject
import com.taobao.android.muise_sdk.MUSDKInstance
import com.taobao.android.muise_sdk.bridge.MUSCallback
import com.taobao.android.muise_sdk.module.MUSModule
import com.taobao.android.muise_sdk.ui.MUSMethod
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * The "currency" template module: the app's currency and amounts shown in it.
 */
@Keep
class WUSCurrencyModule(moduleName: String, instance: MUSDKInstance) : MUSModule(moduleName, instance) {

    /**
     * Runs off the UI thread. Gives an empty string when the app has no currency code.
     */
    @MUSMethod(uiThread = false)
    fun getCurrency(callback: MUSCallback) {
        val result = JSONObject()
        result["currency"] = CurrencyManager.getInstance().appCurrencyCode ?: ""
        callback.invoke(result)
    }

    /** {"amount": "19.9", "currency": "USD"} -> {"text": "USD 19.90"}; a bad amount gives "". */
    @MUSMethod(uiThread = false)
    fun format(args: JSONObject?, callback: MUSCallback) {
        // A currency in the args wins over the app's; with neither, the text is " 19.90".
        val currency = args?.getString("currency") ?: CurrencyManager.getInstance().appCurrencyCode ?: ""
        val text = try {
            // HALF_UP at two places: "19.995" gives "20.00", "19.994" gives "19.99". A missing
            // amount throws inside BigDecimal and is caught below.
            currency + " " + BigDecimal(args?.getString("amount")).setScale(2, RoundingMode.HALF_UP).toPlainString()
        } catch (e: RuntimeException) {
            ""
        }
        val result = JSONObject()
        result["text"] = text
        callback.invoke(result)
    }
}
