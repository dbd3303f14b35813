/*
 * Lets scripts close the page: pop finishes the hosting Activity on the UI thread.
 */
package com.welteria.module.search.impl.init.zenvoza.bridge

import android.app.Activity
import androidx.annotation.Keep
import com.taobao.android.muise_sdk.MUSDKInstance
import com.taobao.android.muise_sdk.module.MUSModule
import com.taobao.android.muise_sdk.ui.MUSMethod

@Keep
class MUSAENavigatorModule(moduleName: String?, instance: MUSDKInstance?) : MUSModule(moduleName, instance) {
    @MUSMethod(uiThread = true)
    fun pop() {
        val uiContext = instance.uiContext
        // A context that is not an Activity, or a null context, leaves the page open.
        if (uiContext is Activity) {
            uiContext.finish()
        }
    }

    companion object {
        val moduleName: String
            get() = MODULE_NAME

        private const val MODULE_NAME = "navigator"
    }
}
