/*
 * Generates a fixed mock list of 1000 wishes. Each is built from a Random seeded with its own id,
 * so every run yields identical names, prices and stock states, and ids run in the opposite
 * direction to time.
 */
package com.welteria.module.wishlist.api

import app.wishlist2.WishListSource
import com.welteria.module.wishlist.vo.Amount
import com.welteria.module.wishlist.vo.Wish
import kotlin.random.Random

/**
 * 时间降序：最后入库的排在最前
 */
class TimeDescWishListBuilder(
    private val source: WishListSource
) : () -> List<Wish> {
    override fun invoke(): List<Wish> {
        return (0L until 1000L).map { id ->
            val r = Random(id)
            val price = r.nextInt(500)
            // Cents are kept apart from the price so that value gets a fraction, e.g. price 12 and
            // cents 5 give 12.05, while the currency text shows "€ 12,5".
            val cents = r.nextInt(100)
            val stockRoll = r.nextInt(100)
            // About 10 of the 100 possible rolls mark a wish out of stock, which sets out_of_stock
            // to 0 and fills status.
            val isOutOfStock = stockRoll < 10
            // id 0 gives 10000 and id 999 gives 9001, so the list comes out newest first.
            val timeLong = 10000L - id
            Wish(
                productId = id,
                timeDesc = timeLong.toString(),
                name = "id: $id, time: $timeLong, name: $${WishListSource.pickRandomWishFrom(source, r)}",
                imgUrl = "https://picsum.photos/seed/product_$id/600/800.jpg",
                out_of_stock = if (isOutOfStock) 0 else 1,
                status = if (isOutOfStock) "Out of stock" else null,
                minCurrentAmountDTO = Amount(value = price + cents / 100.0, currency = "€ $price,$cents")
            )
        }
    }
}
