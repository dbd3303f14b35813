/*
 * Authenticated GET request for one page of wish-list items, ordered by orderType, starting from
 * an optional cursor, and sized by pageSize.
 */
package app.wishlist2

import app.api.netscene.BaseNetScene
import com.welteria.module.wishlist.vo.WishListResponse

class WishListRequest(orderType: String, itemCursor: String?, pageSize: Int) :
    BaseNetScene<WishListResponse>("wish.list", "mtop.fx.app.wishlist.getItemList", "1.0", "GET") {

    init {
        putRequest("orderType", orderType)
        // A null cursor leaves the parameter out of the request entirely rather than sending an
        // empty value.
        if (itemCursor != null) {
            putRequest("itemCursor", itemCursor)
        }
        putRequest("pageSize", pageSize.toString())
    }

    override fun needToken(): Boolean {
        return true
    }
}
