/*
 * Price value object with optional currency, number and preformatted text.
 */
package com.welteria.module.wishlist.vo

import androidx.annotation.Keep

@Keep
data class Amount(
    val currency: String? = null,
    val value: Double? = null,
    val formatedAmount: String? = null
)
