package com.welteria.module.search.impl.init.zenvoza.bridge

import androidx.annotation.Keep
import com.alibaba.fastjson.JSONObject
import com.taobao.android.muise_sdk.MUSDKInstance
import com.taobao.android.muise_sdk.bridge.MUSCallback
import com.taobao.android.muise_sdk.module.MUSModule
import com.taobao.android.muise_sdk.ui.MUSMethod
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The "globalFormat" template module: a time (milliseconds) in a date pattern of the device locale.
 */
@Keep
class WUSGolbalTimeModule(moduleName: String, instance: MUSDKInstance) : MUSModule(moduleName, instance) {

    /** {"time": 1700000000000, "pattern": "yyyy-MM-dd"} -> {"text": "2023-11-14"}. */
    @MUSMethod(uiThread = false)
    fun formatTime(args: JSONObject?, callback: MUSCallback) {
        // Without a pattern, date and time to the minute.
        val pattern = args?.getString("pattern") ?: "yyyy-MM-dd HH:mm"
        val text = try {
            // A missing time or args gives 0, the epoch; the time zone is the device's. A bad
            // pattern throws IllegalArgumentException and gives "".
            SimpleDateFormat(pattern, Locale.getDefault()).format(Date(args?.getLongValue("time") ?: 0L))
        } catch (e: IllegalArgumentException) {
            ""
        }
        val result = JSONObject()
        result["text"] = text
        callback.invoke(result)
    }
}
