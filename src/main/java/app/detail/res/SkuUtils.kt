/*
 * Converts SKU DTOs into domain objects and works out which property-value combinations can be
 * selected. collectPropertyIds keeps only in-stock SKUs. collectValidIds then expands each SKU's
 * comma-joined value-ID string into every ordered subset, through expandAll and
 * expandCombinations. isSelectable joins the current selection with joinIds and checks it against
 * that set, while splitIds reverses joinIds for a known number of properties.
 */
package app.detail.res

import android.text.TextUtils
import com.pelbetra.detail.sku.data.model.SKUInfo
import com.pelbetra.detail.sku.data.model.SKUProperty
import com.pelbetra.detail.sku.data.model.SKUPropertyValue
import com.pelbetra.detail.sku.data.model.dto.SKUData
import com.pelbetra.detail.sku.data.model.dto.SKUInfoDTO
import com.pelbetra.detail.sku.data.model.dto.SkuPropertyValueDTO
import kotlin.math.pow

/**
 * SKU 相关的纯函数：DTO 转换、属性组合生成、选择判定以及 ID 拆分/拼接。
 */
object SkuUtils {

    // API DTO -> domain
    fun toSkuProperties(skuData: SKUData): List<SKUProperty> =
        skuData.propertyList?.map { p ->
            SKUProperty(
                skuPropertyId = p.skuPropertyId.toString(),
                skuPropertyName = p.skuPropertyName,
                propValues = p.skuPropertyValues?.mapTo(ArrayList()) { v ->
                    toPropertyValue(v, p.skuPropertyId.toString())
                } ?: mutableListOf(),
                hasSizeInfo = p.hasSizeInfo
            )
        } ?: emptyList()

    /**
     * For activity products that carry an activity price object, stock comes from skuSoldQuantity
     * and price from skuActivityAmount; a missing or non-numeric quantity gives 0. In every other
     * case skuStock and skuAmount are used.
     */
    fun toSkuInfo(dto: SKUInfoDTO): SKUInfo {
        val stockNum = if (dto.isActivityProduct && dto.skuActivityPriceVO != null) {
            (dto.skuActivityPriceVO.skuSoldQuantity ?: "0").toIntOrNull() ?: 0
        } else {
            dto.skuStock
        }

        val amount = if (dto.isActivityProduct && dto.skuActivityPriceVO != null) {
            dto.skuActivityPriceVO.skuActivityAmount
        } else {
            dto.skuAmount
        }

        return SKUInfo(
            skuAttr = dto.skuAttr,
            skuId = dto.skuId,
            skuImage = dto.skuImage,
            skuPropertyIds = dto.skuPropertyIds,
            stockExtraInfo = dto.stockExtraInfo,
            stock = stockNum,
            price = amount
        )
    }

    fun toPropertyValue(dto: SkuPropertyValueDTO, parentId: String): SKUPropertyValue =
        SKUPropertyValue(
            parentId = parentId,
            propertyValueId = dto.propertyValueId.toString(),
            name = dto.propertyValueName,
            colorValue = dto.skuColorValue,
            imgPath = dto.skuPropertyImagePath,
            tip = dto.skuPropertyTips
        )

    // 将每个 "1,2,3" 串的所有非空子集加入集合
    fun expandAll(source: Iterable<String>): Set<String> {
        val result = hashSetOf<String>()
        source.forEach { item ->
            if (TextUtils.isEmpty(item)) return@forEach
            // Empty strings are dropped, single IDs are kept as they are, and comma lists are
            // expanded into all their subsets.
            if (containsSeparator(item)) expandCombinations(item, result) else result.add(item)
        }
        return result
    }

    fun expandCombinations(valueIds: String, result: HashSet<String>) {
        val arr = valueIds.split(",").trimTrailingEmpty().toTypedArray()
        // Each non-empty subset of n IDs is a bitmask from 1 to 2^n - 1, where bit i picks arr[i].
        // For "1,2,3" the masks 1..7 give seven strings, for example mask 5 gives "1,3", always in
        // source order.
        val totalCount = 2.0.pow(arr.size.toDouble()).toInt() - 1
        for (index in 1..totalCount) {
            val sb = StringBuilder()
            for (i in arr.indices) {
                if ((1 shl i) and index > 0) {
                    sb.append(",").append(arr[i])
                }
            }
            if (sb.isNotEmpty()) {
                // substring(1) strips the leading comma that was added before the first picked ID.
                result.add(sb.substring(1))
            }
        }
    }

    /** 去掉尾部空串 */
    private fun List<String>.trimTrailingEmpty(): List<String> {
        // Only trailing empty entries are removed, so "1,2," becomes [1, 2] while "1,,2" keeps its
        // inner empty entry.
        var last = size
        while (last > 0 && this[last - 1].isEmpty()) {
            last -= 1
        }
        return subList(0, last)
    }

    /** 判断是否为属性组合串（如 "1,2"） */
    fun containsSeparator(value: String): Boolean = value.contains(",")

    /** 判断选择是否在有效集合中；集合非空时空白选择视为有效 */
    fun isMatchingSelection(validSet: Set<String>, selectionId: String): Boolean {
        if (validSet.isNotEmpty() && selectionId.isBlank()) return true
        return validSet.contains(selectionId)
    }

    fun isSelectable(validSkuPropertyIds: Set<String>?, curSelectPropValueIds: Array<String?>): Boolean {
        // A null or empty set makes nothing selectable. Otherwise an all-null selection joins to
        // an empty string, which isMatchingSelection accepts.
        if (validSkuPropertyIds.isNullOrEmpty()) return false
        val selectionId = joinIds(curSelectPropValueIds)
        return isMatchingSelection(validSkuPropertyIds, selectionId)
    }

    /** 收集各 SKU 的属性 ID 串并展开所有组合 */
    fun collectValidIds(skus: List<SKUInfo>): Set<String> {
        val current = hashSetOf<String>()
        // SKUs without property IDs are skipped, and duplicate strings collapse in the set before
        // expansion.
        skus.forEach { it.skuPropertyIds?.let(current::add) }
        return expandAll(current)
    }

    /** 收集有库存的 SKU 的所有有效属性组合 */
    fun collectPropertyIds(skuInfoList: List<SKUInfo>): Set<String> =
        collectValidIds(skuInfoList.filter { it.stock > 0 })

    /**
     * 将 ","-分隔的组合串拆分为长度为 totalCount 的数组；数量不一致或为空时各项均为 null
     */
    fun splitIds(totalCount: Int, value: String?): Array<String?> {
        val result = arrayOfNulls<String>(totalCount)
        if (value.isNullOrBlank()) return result
        val splits = value.split(",").toTypedArray()
        // On a count mismatch the array stays all null. With totalCount 2, "10,20" gives [10, 20],
        // but "10" gives [null, null].
        if (splits.size == totalCount) {
            for (i in splits.indices) {
                result[i] = splits[i]
            }
        }
        return result
    }

    /**
     * Null slots are dropped rather than kept as empty fields, so [10, null, 30] gives "10,30".
     * This matches the subset strings built by expandCombinations when IDs keep their property
     * order.
     */
    fun joinIds(valueIds: Array<String?>): String =
        valueIds.filterNotNull().joinToString(",")
}
