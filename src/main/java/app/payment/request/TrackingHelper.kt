/*
 * Sends tracking calls through ImageLoaderHolder.tracker and does nothing when that tracker is
 * null. Before each call is sent, the caller's parameters are merged with the shared extraParams
 * and the current cashier page into one TrackParams object.
 */
package app.payment.request

import app.bridge.ImageLoaderHolder
import com.alibaba.global.payment.sdk.pojo.TrackParams
import payment.events.PaymentEvents

object TrackingHelper {
    @JvmField
    val instance = this

    /**
     * Added to every tracked call, and its entries overwrite caller parameters that have the same
     * name.
     */
    var extraParams: HashMap<String, String>? = null

    private fun buildTrackParams(param: Map<String, String?>?): TrackParams {
        val map = HashMap<String, String>()
        // Entries without a value are left out.
        param?.forEach { (key, value) -> if (value != null) map[key] = value }
        extraParams?.let { map.putAll(it) }
        PaymentEvents.INSTANCE.getCashierPage()?.let {
            // Set last, so it overrides any paymentFromPage passed in or held in extraParams.
            map["paymentFromPage"] = it
        }
        return TrackParams(map)
    }

    @JvmStatic
    fun trackPageEvent(page: String, eventName: String, param: Map<String, String>?) {
        val tracker = ImageLoaderHolder.tracker
        tracker?.let {
            val trackParams = buildTrackParams(param)
            it.trackPage(page, eventName, trackParams)
        }
    }

    @JvmStatic
    fun trackPageView(page: String, eventName: String, param: Map<String, String>?) {
        val tracker = ImageLoaderHolder.tracker
        tracker?.let {
            val trackParams = buildTrackParams(param)
            // Page views are sent through the tracker's trackEvent.
            it.trackEvent(page, eventName, trackParams)
        }
    }

    @JvmStatic
    fun trackEvent(eventName: String, param: Map<String, String?>?) {
        val tracker = ImageLoaderHolder.tracker
        tracker?.let {
            val trackParams = buildTrackParams(param)
            // Sent through trackError with the fixed code 19999.
            it.trackError(19999, eventName, trackParams)
        }
    }
}
