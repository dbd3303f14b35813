/*
 * Maps four sort keys to mock lists, all taken from the same source. Each key calls listWishesFrom
 * anew. The ascending-time list is a reversed view of that call's result. The price lists are
 * stable copies sorted by the nested comparators.
 */
package com.welteria.module.wishlist.api

import app.wishlist2.WishListSource
import com.welteria.module.wishlist.vo.Wish

/**
 * 本地 Mock 测试排序策略
 */
class WishListMapProvider(
    private val source: WishListSource
) : () -> Map<String, List<Wish>> {
    override fun invoke(): Map<String, List<Wish>> {
        return mapOf(
            "TIME_DESC" to WishListSource.listWishesFrom(source),
            "TIME_ASC" to WishListSource.listWishesFrom(source).asReversed(),
            "PRICE_DESC" to WishListSource.listWishesFrom(source).sortedWith(PriceDescComparator()),
            "PRICE_ASC" to WishListSource.listWishesFrom(source).sortedWith(PriceAscComparator())
        )
    }

    class PriceDescComparator<T> : java.util.Comparator<T> {
        override fun compare(a: T, b: T): Int {
            // A wish with no amount sorts as if its price were 0.0, and a non-Wish argument throws
            // ClassCastException.
            val v1 = (a as Wish).minCurrentAmountDTO?.value ?: 0.0
            val v2 = (b as Wish).minCurrentAmountDTO?.value ?: 0.0
            // Negating both values flips the order, e.g. 3.0 and 5.0 compare as -3.0 and -5.0, so
            // 5.0 comes first.
            return kotlin.comparisons.compareValues(-v1, -v2)
        }
    }

    class PriceAscComparator<T> : java.util.Comparator<T> {
        override fun compare(a: T, b: T): Int {
            val v1 = (a as Wish).minCurrentAmountDTO?.value ?: 0.0
            val v2 = (b as Wish).minCurrentAmountDTO?.value ?: 0.0
            return kotlin.comparisons.compareValues(v1, v2)
        }
    }
}
