/*
 * Fixed POST request for one product's detail that sends productId, the current country code and
 * the platform, and asks for a token.
 */
package detail.request

import app.api.netscene.BaseNetScene
import app.region.CountryManager

class F1DetailRequest(productId: String?) : BaseNetScene<String>("f1Detail",
    "mtop.f1.gop.render.detail",
    "1.0",
    "POST") {
    init {
        putRequest("productId", productId)
        putRequest("country", CountryManager.getInstance().countryCode)
        putRequest("platform", "android")
    }

    override fun needToken(): Boolean = true
}
