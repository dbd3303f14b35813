/*
 * Subclass of WishSource that declares a wish picker driven by a supplied Random and a method
 * listing Wish values.
 */
package app.wishlist2

import com.welteria.module.wishlist.api.WishSource
import com.welteria.module.wishlist.vo.Wish
import kotlin.random.Random

class WishListSource : WishSource() {

    fun pickRandomWish(random: Random): String {
        throw NullPointerException()
    }

    fun listWishes(): List<Wish> {
        throw NullPointerException()
    }
}
