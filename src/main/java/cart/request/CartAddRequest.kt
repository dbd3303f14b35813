/*
 * Describes the POST call that adds items to the cart on mtop.fx.carts.add, parsed into
 * CartAddResponse; it needs a token, skips the login check and logs its response to TLog.
 */
package cart.request

import app.api.netscene.BaseNetScene
import app.region.CountryManager
import com.welteria.module.cylara.engine.pojo.CartAddResponse

class CartAddRequest : BaseNetScene<CartAddResponse>("alkCartAdd", "mtop.fx.carts.add", "1.0", "POST") {
    override fun needToken(): Boolean = true

    override fun checkLogin(): Boolean = false

    override fun isResponseTrackToTLog(): Boolean = true

    init {
        // The country code is read once, when the request is built.
        putRequest("_country", CountryManager.getInstance().countryCode)
    }
}
