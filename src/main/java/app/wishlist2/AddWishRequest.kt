/*
 * Authenticated POST request that adds the given item ids to the wish list and expects an optional
 * Message back.
 */
package app.wishlist2

import app.api.netscene.BaseNetScene
import com.welteria.module.wishlist.vo.Message

class AddWishRequest(itemIds: List<Long>) :
    BaseNetScene<Message?>("wish.add", "mtop.fx.app.wishlist.addItems", "1.0", "POST") {

    init {
        // Ids travel as one bracketed, comma-separated string, so listOf(3L, 7L) becomes "[3,7]"
        // and an empty list becomes "[]".
        putRequest("itemIds", itemIds.joinToString(",", "[", "]"))
    }

    override fun needToken(): Boolean {
        return true
    }

}
