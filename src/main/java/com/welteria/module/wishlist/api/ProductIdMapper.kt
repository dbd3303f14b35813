/*
 * Turns a wish into its productId as decimal text, e.g. 42 becomes "42".
 */
package com.welteria.module.wishlist.api

import com.welteria.module.wishlist.vo.Wish

/**
 * 工具 1: 映射 productId 为字符串
 */
class ProductIdMapper : (Wish) -> CharSequence {
    override fun invoke(wish: Wish): CharSequence {
        return wish.productId.toString()
    }
}
