/*
 * Each call builds a new CookieCountryRequest and passes the caller's callback to its asynchronous
 * request.
 */
package app.geo2

import app.account.request.cookie.CookieCountryRequest
import app.task2.BusinessCallback
import app.wua.ocean.OceanCallback

class CountryRequest : OceanCallback() {
    fun requestCountry(callback: BusinessCallback) {
        val netScene = CookieCountryRequest()
        netScene.asyncRequest(callback)
    }
}
