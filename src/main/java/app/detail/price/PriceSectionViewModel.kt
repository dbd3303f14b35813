/*
 * Reads a price-section component's fields into flags, texts and two AmountF1 prices, then derives
 * discounted amounts and display strings during construction. Flags are true only for the exact
 * string "true" and null when the field is absent. Initializers run in declaration order, so
 * derived values must stay below the prices they read.
 */
package app.detail.price

import com.pelbetra.detail.data.model.DetailNativeUltronFloorViewModel
import com.pelbetra.detail.data.model.pojo.AmountF1
import com.bralelix.common.util.CurrencyConstants
import com.taobao.android.ultron.common.model.IDMComponent

class PriceSectionViewModel(component: IDMComponent) : DetailNativeUltronFloorViewModel(component) {

    val title = component.fields?.getString("title")
    val description = component.fields?.getString("description")
    val priceGuaranteeText = component.fields?.getString("priceGuaranteeText")
    val discountText = component.fields?.getString("discountText")
    val hasDiscount = component.fields?.getString("hasDiscount")?.equals("true")
    val hideSalePrice = component.fields?.getString("hideSalePrice")?.equals("true")
    val hideOriPrice = component.fields?.getString("hideOriPrice")?.equals("true")
    /**
     * Holds the character length of the raw iconList string, not a parsed list, or null when
     * absent.
     */
    val iconList = component.fields?.getString("iconList")?.length

    /**
     * A missing or unconvertible object yields null rather than throwing.
     */
    val sellPriceMin = kotlin.runCatching {
        component.fields?.getJSONObject("sellPriceMin")
            ?.toJavaObject(AmountF1::class.java)
    }.getOrNull()

    val sellPriceMax = kotlin.runCatching {
        component.fields?.getJSONObject("sellPriceMax")
            ?.toJavaObject(AmountF1::class.java)
    }.getOrNull()

    val minDiscountPrice = toDiscountAmount(sellPriceMin)
    val maxDiscountPrice = toDiscountAmount(sellPriceMax)

    val sellByLot = component.fields?.getString("sellByLot")?.equals("true")

    val priceText = formatPrice(sellPriceMin, sellPriceMax)
    val priceRangeText = buildPriceRange(minDiscountPrice, maxDiscountPrice)
    val discountLabel = discountOf(minDiscountPrice)


    fun discountOf(discountPriceMin: AmountF1? ) =
        discountPriceMin?.discount

    /**
     * Returns null unless the price, discountPrice and discount are all set. The copy carries
     * discountPrice as its formatedAmount, so it formats as the discounted price.
     */
    fun toDiscountAmount(sellPrice: AmountF1?): AmountF1? {
        if (sellPrice == null ||
            sellPrice.discountPrice == null || sellPrice.discount == null
        ) {
            return null
        }
        return AmountF1().apply {
            currency = sellPrice.currency
            formatedAmount = sellPrice.discountPrice
            discount = sellPrice.discount
        }
    }

    /**
     * Null when min is null. A non-null max with a different amount gives the two raw formatted
     * amounts joined by a hyphen; otherwise it gives the localized view of min alone.
     */
    fun buildPriceRange(min: AmountF1?, max: AmountF1?) = min?.run {
        StringBuilder().append(
            if (!amountEquals(max) && max != null) {
                "$formatedAmount-${max.formatedAmount}"
            } else {
                CurrencyConstants.getLocalPriceView(min)
            }
        ).toString()
    }


    /**
     * This title parameter is separate from the title property, and the call above passes none, so
     * nothing is prepended there.
     */
    fun formatPrice(min: AmountF1?, max: AmountF1?, title: String? = null): String? {
        if (min == null) {
            return null
        }
        val result = StringBuilder()
        if (!title.isNullOrEmpty()) {
            result.append(title)
        }
        result.append(if (min.amountEquals(max)) CurrencyConstants.getLocalPriceView(min) else CurrencyConstants.getLocalPriceView(max, min))
        return result.toString()
    }


}
