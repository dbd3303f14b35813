/*
 * Holds one wish list response: items, a cursor string, a count defaulting to 0, the current and
 * available sort options, and an optional message.
 */
package com.welteria.module.wishlist.vo

import androidx.annotation.Keep

@Keep
data class WishListResponse(val wishItemList: List<Wish>? = null,
                            val itemCursor: String? = null,
                            val itemCount: Int = 0,
                            val sortType: Sort? = null,
                            val message: Message? = null){

    @Keep
    data class Sort(val currentSortType: SortItem? = null,
                    val sortInfoDTOList: List<SortItem>? = null)
}
