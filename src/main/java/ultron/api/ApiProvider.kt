/*
 * Describes a service API: primary and fallback name and version, whether it is enabled, optional
 * headers and a resolved name.
 */
package ultron.api

import android.content.Context

interface ApiProvider {
    data class Api(
        val apiName: String, val apiVersion: String
    )

    fun resolveName(context: Context): String? = null
    fun getApi(): Api
    fun getFallbackApi(): Api
    fun isEnabled(): Boolean

    fun getHeaders(): Map<String, String>? = null
}
