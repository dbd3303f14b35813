/*
 * Keeps login callbacks in memory, keyed by string. Registering an existing key replaces its
 * callback.
 */
package app.login.registry

import android.text.TextUtils
import app.login.callback2.LoginCallback

/**
 * 登录回调注册表，使用内存 Map 存储。
 */
object LoginCallbackRegistry {
    private val callbacks = LinkedHashMap<String, LoginCallback>()
      fun registerCallback( key :String,loginCallback: LoginCallback) {
          callbacks[key] = loginCallback
      }
    fun findCallback(key: String): LoginCallback? {
        // An empty key returns null without a lookup.
        key.takeIf { !TextUtils.isEmpty(key) }?.let {
            return callbacks[key]
        }
        return null
    }
}
