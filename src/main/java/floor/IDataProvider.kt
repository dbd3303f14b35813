package floor

import com.alibaba.fastjson.JSONObject
import floor.pelrito.ext.FloorConfig

/**
 * What a floor data source reads its cache and configuration from.
 */
interface IDataProvider {
    /**
     * config may be null, so readers need a fallback when no floor configuration exists.
     */
    val config: FloorConfig?

    /**
     * The cached response, or null when none is usable.
     */
    val json: JSONObject?

    /**
     * Prepares a network response before it is parsed; null drops it.
     */
    fun processResponse(json: JSONObject?): JSONObject?

    /**
     * Keeps the last processed response as the cache.
     */
    fun saveCache()
}
