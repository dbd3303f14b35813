/*
 * Describes the POST call that edits the cart on mtop.fx.carts.edit and returns raw JSON; the
 * feature value "update" sets it apart from the render call's "query".
 */
package cart.request

import app.api.netscene.BaseNetScene
import app.region.CountryManager
import com.alibaba.fastjson.JSONObject

class CartEditRequest : BaseNetScene<JSONObject>("alkCartEdit", "mtop.fx.carts.edit", "1.0", "POST") {
    override fun needToken(): Boolean = true

    override fun checkLogin(): Boolean = false

    override fun isResponseTrackToTLog(): Boolean = true

    init {
        putRequest("feature", "update")
        putRequest("_country", CountryManager.getInstance().countryCode)
    }
}
