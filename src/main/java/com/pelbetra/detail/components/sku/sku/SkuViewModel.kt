/*
 * Turns the SKU floor component's fields into display state: the selected SKU info is read as is,
 * the skuPropertyList JSON becomes properties with their values, and init derives the selected
 * value and the image-bearing value list from them. Clicks go through navigateSource, whose events
 * back navigate.
 */
package com.pelbetra.detail.components.sku.sku

import androidx.lifecycle.LiveData
import app.livedata.ClickTrigger
import app.livedata.Event
import app.detail.model.UrlPayload
import app.detail.res.SkuUtils
import app.detail.model.viewmodel.NavigationSource
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.pelbetra.detail.data.model.DetailNativeUltronFloorViewModel
import com.pelbetra.detail.sku.data.model.SKUInfo
import com.pelbetra.detail.sku.data.model.SKUProperty
import com.pelbetra.detail.sku.data.model.SKUPropertyValue
import com.pelbetra.detail.sku.data.model.dto.SkuPropertyDTO
import com.taobao.android.ultron.common.model.IDMComponent

/**
 * SKU 层 ViewModel
 */
class SkuViewModel(component: IDMComponent) : DetailNativeUltronFloorViewModel(component), NavigationSource {

    val navigateSource = ClickTrigger<UrlPayload> {
        // The payload carries the comma-separated skuPropertyIds of the selected SKU, or null when
        // no SKUInfo was found in the fields.
        UrlPayload("SKU_URL", selectedSkuInfo?.skuPropertyIds)
    }

    /** 当前选中的 SKU 信息 */
    private val selectedSkuInfo: SKUInfo? = component.fields?.get("selectedSkuInfoBean") as? SKUInfo

    /** 所有 SKU 属性列表 */
    private val skuProperties: List<SKUProperty>

    /** 当前选中的规格值 */
    val selectedPropertyValue: SKUPropertyValue?

    /** 带图的规格值列表 */
    val imagePropValues: List<SKUPropertyValue>?

    init {
        // 解析 skuPropertyList，解析失败时按空列表处理
        val skuPropertyListJson = component.fields?.getString("skuPropertyList")
        // Any exception while parsing yields null, which the mapping below turns into an empty
        // property list.
        val skuPropertyList = try {
            JSON.parseObject(skuPropertyListJson, object : TypeReference<ArrayList<SkuPropertyDTO>>() {})
        } catch (t: Throwable) { null }
        // skuProperties must be assigned before findSelectedPropertyValue runs below, because that
        // lookup reads it.
        skuProperties = skuPropertyList?.map { dto ->
            val propValues = dto.skuPropertyValues?.map { valueDto ->
                SkuUtils.toPropertyValue(valueDto, "${dto.skuPropertyId}")
            } ?: emptyList()
            SKUProperty("${dto.skuPropertyId}", dto.skuPropertyName, propValues.toMutableList(), dto.hasSizeInfo)
        } ?: emptyList()

        // 计算选中值
        selectedPropertyValue = findSelectedPropertyValue()

        // 第一个含 useImageType=true 规格值的属性的 propValues
        imagePropValues = skuProperties.firstOrNull { p -> p.propValues.any { it.useImageType() } }?.propValues
    }

    override val navigate: LiveData<Event<UrlPayload>>
        get() = navigateSource.getEvents()

    /** 用 " & " 拼接所有属性名称 */
    fun joinPropertyNames(): String {
        val sb = StringBuilder()
        // The separator goes only between names, so Color and Size give "Color & Size", and an
        // empty list gives "".
        skuProperties.forEachIndexed { index, property ->
            sb.append(property.skuPropertyName)
            if (index != skuProperties.lastIndex) {
                sb.append(" & ")
            }
        }
        return sb.toString()
    }

    /** 拼接后的属性名称 */
    val propertyNames: String
        get() = joinPropertyNames()

    fun findSelectedPropertyValue(): SKUPropertyValue? {
        // Ids are tried in their listed order, and each is matched exactly and untrimmed against
        // every property's values. The first id that matches anything wins, so for "10,20" where
        // only 20 exists, the value with id 20 is returned.
        return selectedSkuInfo?.skuPropertyIds?.split(",")?.firstNotNullOfOrNull { id ->
            skuProperties.firstNotNullOfOrNull { property ->
                property.propValues.firstOrNull { it.propertyValueId == id }
            }
        }
    }
}
