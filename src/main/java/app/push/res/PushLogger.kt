/*
 * Logging helpers for push handling: one gated on the app's debug flag, one logging every intent
 * extra.
 */
package app.push.res

import android.content.Intent
import app.config2.ConfigManager
import app.util.Logger

object PushLogger {

    @JvmStatic
    fun logIfDebug(tag: String, message: String?) {
        // Only reads the debug flag; nothing is written.
        val configManager = ConfigManager.getInstance()
        // Any null link in the config chain counts as not debug, so nothing is logged.
        if (configManager?.appConfig?.isDebug() == true) {
            Logger.info(tag, message)
        }
    }

    @JvmStatic
    fun logPushExtras(intent: Intent) {
        val bundle = intent.extras ?: return
        for (key in bundle.keySet()) {
            val value = bundle.get(key) ?: "NULL"
            Logger.info("alkPush", "$key : $value")
        }
    }

}
