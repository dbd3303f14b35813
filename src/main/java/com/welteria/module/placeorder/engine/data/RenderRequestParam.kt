/*
 * Gathers inputs for an order render request and flattens them into two JSON strings. toOrderJson
 * holds the origin and items. toParamsJson merges the extra params with the country, step guide
 * and bundle fields.
 */
package com.welteria.module.placeorder.engine.data

import com.alibaba.fastjson.JSONObject
import app.region.CountryManager
import java.io.Serializable

class RenderRequestParam {
    var scene: String? = null
    var orderFrom: String? = null
    var stepGuide: String? = null
    /**
     * lateinit: toParamsJson throws UninitializedPropertyAccessException if this or
     * bundleItemsJsonStr is still unset.
     */
    lateinit var bundleId: String
    lateinit var bundleItemsJsonStr: String

    var pageSource: String? = null
    val items = mutableListOf<Item>()
    val extraParams = mutableMapOf<String, Any>()
    fun toOrderJson(): String {
        val json = JSONObject()
        json.put("orderFrom", orderFrom)
        // Item objects go in as they are and are turned into JSON only when toString runs.
        json.put("items", items)
        return json.toString()
    }


    fun toParamsJson(): String {
        val json = JSONObject()
        // Extra params are added first, so the fixed keys below overwrite same-named entries; for
        // example, an extra "bundleId" is replaced.
        if (extraParams.isNotEmpty()) {
            json.putAll(extraParams)
        }
        // The country is read from CountryManager at each call, not stored.
        json.put("buyerCountry", CountryManager.getInstance().countryCode)
        json.put("step_guide", stepGuide)
        json.put("bundleId", bundleId)
        json.put("bundleItemsJsonStr", bundleItemsJsonStr)

        return json.toString()
    }

    /**
     * Only cartId has no default, so it must always be passed.
     */
    class Item(
        val cartId: String?,
        val itemId: String? = null,
        val quantity: String? = null,
        val skuId: String? = null,
        val deliveryOption: String? = null,
        val attrs: Map<String, Any>? = null
    ) : Serializable
}
