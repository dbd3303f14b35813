/*
 * Catches navigation to the web checkout page and handles it natively instead. Users without a
 * saved address are sent to the address form with a return link, and others go straight to
 * PlaceOrderActivity. Returning true tells the caller the URL was consumed, while any other URL
 * returns false and is left alone.
 */
package com.welteria.module.placeorder.biz.components.address_checkout

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.bralelix.service.nav.Nav
import com.welteria.module.address.service.IAddressService
import com.welteria.module.placeorder.biz.activity.PlaceOrderActivity
import app.router.NavRequest
import app.util.Logger
import app.service.ServiceLocator
import app.nav.intercept2.UrlInterceptor

/**
 * Address及结算页相关拦截
 */
class AddressPlaceOrderInterceptor : UrlInterceptor {

    override fun intercept(context: Context, webView: NavRequest?, url: String, uri: Uri?): Boolean {
        if (uri != null && (HTTP_SCHEME == uri.scheme || HTTPS_SCHEME2 == uri.scheme)) {
            var authority = uri.authority
            if (authority != null
                && authority.endsWith(AUTHORITY)
                && PATH == uri.path) {
                //是结算地址
                val addressService = ServiceLocator.getServiceInstance(IAddressService::class.java)
                // If the address service is unavailable, the user is assumed to have an address
                // and goes to the native page.
                val hasAddress = addressService?.userHasAddress() ?: true
                if (!hasAddress) {
                    //没有地址的情况走新建
                    val uriBuilder = Uri.parse(URI_NO_ADDRESS).buildUpon()
                    // The result has the form URI_NO_ADDRESS?redirect_url=<encoded
                    // NO_ADDRESS_NATIVE_URL>#addressform. That redirect target itself matches this
                    // interceptor and carries showStepMode.
                    uriBuilder.appendQueryParameter(QUERY_NO_ADDRESS, NO_ADDRESS_NATIVE_URL)
                        .fragment(FRAGMENT_NO_ADDRESS)
                    Logger.logD(TAG, "--no address--url: $uriBuilder")
                    Nav.from(context).toUri(uriBuilder.toString())
                } else {
                    // Any non-empty showStepMode value turns the guide on, and the extra is always
                    // STEP_GUIDE_THREE whatever value was passed.
                    var showStepGuide = !TextUtils.isEmpty(uri.getQueryParameter(
                        "showStepMode"))
                    val intent = Intent(context, PlaceOrderActivity::class.java)
                    if (showStepGuide) {
                        intent.putExtra("showStepMode", STEP_GUIDE_THREE)
                    }
                    Logger.logD(TAG, "--has address--showStepGuide: $showStepGuide")
                    context.startActivity(intent)
                }
                return true
            }
        }
        return false
    }

    companion object {

        const val TAG = "AddressPlaceOrderInterceptor"

        const val HTTP_SCHEME = "http"
        const val HTTPS_SCHEME2 = "https"
        const val AUTHORITY = "shop.example"
        const val PATH = "/trade/placeorder.html"
        const val URI_NO_ADDRESS = "https://www.shop.example/trade/placeorder.htm"
        const val NO_ADDRESS_NATIVE_URL = "https://www.shop.example/trade/placeorder.html?showStepMode=STEP_MODE_THREE"

        const val QUERY_NO_ADDRESS = "redirect_url"
        const val FRAGMENT_NO_ADDRESS = "addressform"
        const val STEP_GUIDE_THREE = "STEP_MODE_THREE"
    }
}
