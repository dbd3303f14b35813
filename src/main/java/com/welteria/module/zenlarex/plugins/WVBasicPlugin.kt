package com.welteria.module.zenlarex.plugins

import android.taobao.windvane.jsbridge.WVCallBackContext
import com.welteria.module.zenlarex.service.ZenlaRexPlugin

/**
 * The container's "WVBasic" bridge; it takes no action of its own, so every call is left unhandled.
 */
class WVBasicPlugin : ZenlaRexPlugin() {
    /**
     * Returning false reports the action as not handled; params and callback go unused.
     */
    override fun execute(action: String?, params: String?, callbackContext: WVCallBackContext?): Boolean = false
}
