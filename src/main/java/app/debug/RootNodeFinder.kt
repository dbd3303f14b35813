/*
 * Returns the first key starting with "root", else an empty string.
 */
package app.debug

import com.alibaba.fastjson.JSONObject

object RootNodeFinder {
    fun findRootKey(result: JSONObject?): String {
        return result?.filterKeys { key ->
            key.startsWith("root")
        }?.keys?.firstOrNull() ?: ""
    }
}
