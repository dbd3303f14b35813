/*
 * Looks up a string resource by name. It prefers an entry found in AppInfo.resources under
 * AppInfo.appName and otherwise returns the value from the context's own package. A null context
 * or an empty name gives "".
 */
package app.runtime.state

import android.content.Context
import android.content.res.Resources
import android.text.TextUtils
import app.util.Logger

object StringResourceLoader {
    fun getStringByName(
        context: Context?,
        resName: String?
    ): String {
        var value: String? = ""
        if (context == null || TextUtils.isEmpty(resName)) {
            return value ?: ""
        }
        try {
            // getIdentifier returns 0 when the name is unknown, and getString(0) then throws, so
            // control passes to the catch block.
            val id = context.getResources().getIdentifier(resName, "string", context.getPackageName())
            value = context.getString(id)

            val origin = AppInfo.resources ?: return value ?: ""
            val appName = AppInfo.appName
            if (appName != null) {
                val _id = origin.getIdentifier(resName, "string", appName)
                if (_id != 0) {
                    return origin.getString(_id)
                }
            }
            return value ?: ""
        } catch (e: Throwable) {
            // With AppFlags.enabled the failure is rethrown as NotFoundException. Otherwise it is
            // logged and reported with code 100, and whatever value the context lookup already
            // produced is returned.
            if (AppFlags.enabled) {
                throw Resources.NotFoundException("String resource resName = $resName")
            } else {
                Logger.e("resourcePatch", "GlobalResourceManager getStringByName fail: ${e.message}")
                ResourcePatchLogger.log("getResourceStringByName", 100, e.message)
            }
            return value ?: ""
        }
    }
}
