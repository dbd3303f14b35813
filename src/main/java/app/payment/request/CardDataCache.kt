/*
 * Keeps card data maps in the shared extras of AppContextHolder.instance, under keys the caller
 * chooses.
 */
package app.payment.request

import app.state.AppContextHolder

@Suppress("UNCHECKED_CAST")
object CardDataCache {

    fun getCachedMap(key: String): Map<String, Any>? {
        // A missing entry, or one that fails the cast, gives null.
        return runCatching { AppContextHolder.instance.extras.get(key) as Map<String, Any> }.getOrNull()
    }

    fun putCardData(key: String, cardData: Map<String, Any>) {
        AppContextHolder.instance.extras.put(key, cardData)
    }
}
