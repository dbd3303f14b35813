/*
 * Describes the POST call on mtop.fx.carts.count, sent with a token and the current country code
 * but with no login check.
 */
package cart.request

import app.api.netscene.BaseNetScene
import app.region.CountryManager
import com.welteria.module.cylara.engine.pojo.CartCountResponse

// 购物车数量获取
class CartCountRequest : BaseNetScene<CartCountResponse>("alkCartCount", "mtop.fx.carts.count", "1.0", "POST") {
    override fun needToken(): Boolean = true

    override fun checkLogin(): Boolean = false

    /**
     * Of the cart requests here, this is the only one whose response is kept out of TLog.
     */
    override fun isResponseTrackToTLog(): Boolean = false

    init {
        putRequest("_country", CountryManager.getInstance().countryCode)
    }
}
