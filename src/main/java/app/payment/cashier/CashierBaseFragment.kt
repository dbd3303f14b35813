/*
 * Base for cashier pages hosted in a PaymentContainerFragment: it shows or hides the container's
 * close button, sets the container title with a default fallback, and tracks back clicks. On back,
 * the result of confirmLeaveIfNeeded goes to trackBackClick, which logs the click and, when no
 * alert came up, a page-closed event. The container calls do nothing when the parent fragment is
 * not a PaymentContainerFragment.
 */
package app.payment.cashier

import android.text.TextUtils
import app.payment.request.TrackingHelper
import app.res.ids2.StringIds
import com.alibaba.global.payment.ui.fragments.PaymentContainerFragment
import com.welteria.module.payment.AEPaymentBaseFragment
import payment.events.PaymentEvents

abstract class CashierBaseFragment : AEPaymentBaseFragment() {

    /**
     * The result comes from a field that is always true, so view models are always bound.
     */
    override fun shouldBindViewModels(): Boolean {
        return dismissible
    }

    private val dismissible: Boolean = true

    fun goBackInContainer() {
        val parent = parentFragment
        if (parent is PaymentContainerFragment) {
            parent.hideCloseButton()
        }
    }

    fun goForwardInContainer() {
        val parent = parentFragment
        if (parent is PaymentContainerFragment) {
            parent.showCloseButton()
        }
    }

    override fun confirmLeaveIfNeeded(): Boolean {
        return super.confirmLeaveIfNeeded().also {
            trackBackClick(it)
        }
    }

    fun trackBackClick(hasAlert: Boolean) {
        val params = mutableMapOf<String, String>()
        params["isFrontPay"] = "true"
        params["hasAlert"] = if (hasAlert) "true" else "false"
        params["hasUserInput"] = if (hasAlert) "true" else "false"
        TrackingHelper.trackPageEvent(
            getSceneName(),
            "PaymentClickBackButton",
            params
        )
        // The close event is logged only when confirmLeaveIfNeeded reported no alert.
        if (!hasAlert) {
            TrackingHelper.trackPageEvent(getSceneName(), PaymentEvents.INSTANCE.didClosePaymentPage, null)
        }
    }

    override fun setPageTitle(title: String?) {
        val parent = parentFragment
        if (parent is PaymentContainerFragment) {
            // A null or empty title falls back to the default title string.
            if (!TextUtils.isEmpty(title)) {
                parent.setTitleText(title)
            } else {
                parent.setTitleText(getString(StringIds.defaultTitle))
            }
        }
    }
}
