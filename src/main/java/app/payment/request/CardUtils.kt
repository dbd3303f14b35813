/*
 * Helpers for card display that look up a brand's icon by name and mask a card number.
 */
package app.payment.request

import com.alibaba.global.payment.sdk.pojo.CardBrandItem

fun getCardBrandIcon(cardBrand: String, cardBIndList: List<CardBrandItem>?): String? {
    if (cardBIndList != null) {
        val cardBrandItem = cardBIndList.firstOrNull { it.name == cardBrand }
        return cardBrandItem?.icon
    }
    return null
}

fun maskCardNumber(cardNumber: String): String? {
    // Over ten characters, such as 16 digits, keeps the first six and last four around six
    // asterisks; shorter input is returned unchanged.
    return if (cardNumber.length > 10)
        String.format(
            "%s******%s",
            cardNumber.substring(0, 6),
            cardNumber.substring(cardNumber.length - 4, cardNumber.length)
        )
    else
        cardNumber
}
