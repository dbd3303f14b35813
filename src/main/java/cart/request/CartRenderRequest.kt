/*
 * Builds the POST call to mtop.fx.carts.render that returns the cart page data as raw JSON, sent
 * with feature "query", a token and the country code read at construction.
 */
package cart.request

import app.api.netscene.BaseNetScene
import app.region.CountryManager
import com.alibaba.fastjson.JSONObject

/**
 * 购物车渲染请求
 */
class CartRenderRequest : BaseNetScene<JSONObject>("alkCartRender", "mtop.fx.carts.render", "1.0", "POST") {
    override fun needToken(): Boolean = true

    override fun checkLogin(): Boolean = false

    override fun isResponseTrackToTLog(): Boolean = true

    init {
        putRequest("feature", "query")
        putRequest("_country", CountryManager.getInstance().countryCode)
    }
}
