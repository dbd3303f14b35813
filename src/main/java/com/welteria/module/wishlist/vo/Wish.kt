/*
 * Product entry holding name, image, status, price texts and four optional Amount values.
 */
package com.welteria.module.wishlist.vo

import androidx.annotation.Keep

/**
 * productId defaults to 0 and every other field to null, so an instance can be built from partial
 * data.
 */
@Keep
data class Wish(
    val productId: Long = 0,
    val gmtAddTime: String? = null,
    val productName: String? = null,
    val productImageUrl: String? = null,
    val status: Int? = null,
    val minInWishListAmountDTO: Amount? = null,
    val maxInWishListAmountDTO: Amount? = null,
    val minCurrentAmountDTO: Amount? = null,
    val maxCurrentAmountDTO: Amount? = null,
    val invalidMsg: String? = null,
    val bigTag: String? = null,
    val markPrice: String? = null,
    val originaPrice: String? = null,
    val discount: String? = null
)
