/*
 * Sort option pairing a key with display text.
 */
package com.welteria.module.wishlist.vo

import androidx.annotation.Keep

@Keep
data class SortItem(
    val sortKey: String? = null,
    val sortText: String? = null
) {
    /**
     * Shows sortText, else sortKey, else an empty string.
     */
    override fun toString(): String = sortText ?: sortKey ?: ""
}
