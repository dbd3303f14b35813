/*
 * Describes a POST network scene for the detail render API that sends the product id, the current
 * country code and a fixed android platform, and whose needToken returns true.
 */
package app.detail.sku

import app.region.CountryManager
import app.api.netscene.BaseNetScene

class SkuDetailRequest(productId:String?) : BaseNetScene<String>("f1Detail", "mtop.f1.gop.render.detail", "1.0", "POST") {

    init{
        this.putRequest("productId", productId)
        this.putRequest("country", CountryManager.getInstance().countryCode)
        this.putRequest("platform", "android")
    }


    override fun needToken(): Boolean {
        return true
    }

}
