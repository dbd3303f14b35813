/*
 * Lifecycle observer that registers a launcher under key "detail" when the owner is created. It
 * forwards each SkuActivityContract result, which may be null, to handleSKUResult. It must be
 * added to a lifecycle before launchSKUSelect runs; otherwise the lateinit launcher is unset and
 * the call throws.
 */
package com.pelbetra.detail

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.detail.res.SkuActivityContract
import com.pelbetra.detail.sku.data.model.SKUInfo
import com.pelbetra.detail.sku.data.model.dto.SKUData
import java.io.Serializable

class SKUSelectedLifeObserver(
    private val registry: ActivityResultRegistry,
    private val handleSKUResult: (SKUInfo?) -> Unit
) : DefaultLifecycleObserver {

    private lateinit var getContent: ActivityResultLauncher<Map<String, Serializable?>>

    fun launchSKUSelect(
        productId: String?,
        skuPropertyIds: String?,
        skuData: SKUData?,
        pageFrom: String?
    ) {
        // Packs the inputs under fixed keys. Null inputs are still stored as entries with null
        // values.
        val map = mutableMapOf<String, Serializable?>()
        map["productId"] = productId
        map["skuData"] = skuData
        map["skuPropertyIds"] = skuPropertyIds
        map["pageFrom"] = pageFrom
        getContent.launch(map)
    }

    override fun onCreate(owner: LifecycleOwner) {
        getContent = registry.register(
            "detail", SkuActivityContract()
        ) { result ->
            handleSKUResult(result)
        }
    }
}
