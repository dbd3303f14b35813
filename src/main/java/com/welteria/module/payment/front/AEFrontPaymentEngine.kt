/*
 * Extends the base front payment engine with this app's loading dialog, chosen-channel view,
 * pay-button selection and navigation to result and redirect pages. The init block registers the
 * payment bridge placeholder each time an engine is built. showLoading and hideLoading share one
 * dialog that is built lazily, and they drop any exception from showing or dismissing it.
 * selectPayButton reads the chosen channel's payButtonStyle field and shows either a
 * style-specific button or the swipe button it is given. Both navigation paths put the order ids
 * under "pay_track_params" in the extras.
 */
package com.welteria.module.payment.front

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.alibaba.global.payment.ui.front.BaseFrontPaymentEngine
import com.alibaba.global.payment.ui.front.PaymentChosenChannelView
import com.bralelix.service.nav.Nav
import com.welteria.module.payment.AEPaymentBaseFragment
import com.welteria.module.payment.front.ui.AEChosenChannelView

import app.payment.floor.actions.PlaceOrderResultAction
import app.common.res.LayoutIds
import app.common.res.ResIds
import payment.bridge.PaymentBridgeInitializer
import app.payment.legacy.LegacyOrderApi
import com.common.ui.widget.dialog.LoadingDialog
import app.common.widget.LoadingView
import app.livedata.ext.BundleHelper.bundleOf

class AEFrontPaymentEngine : BaseFrontPaymentEngine<LegacyOrderApi>(AEPaymentBaseFragment.PaymentMtopConfig()) {

    init {
        PaymentBridgeInitializer.registerPlaceholder()
    }

    /**
     * Lazy so the dialog is only built on first show; it cannot be cancelled by back press, so
     * only hideLoading() closes it.
     */
    private val loadingDialog: Lazy<LoadingDialog> = lazy {
        LoadingDialog(getHostContext(), "").apply {
            setContentView(LoadingView(this@AEFrontPaymentEngine.getHostContext(), null))
            setCancelable(false)
        }
    }

    override fun onValidateResult(context: Context, msg: String?) {
        // The base handling runs first; the message then goes to the UI provider's validateOrder,
        // which is skipped when there is no provider.
        super.onValidateResult(context, msg)
        getUiProvider()?.validateOrder(msg)
    }

    override fun showLoading() {
        // runCatching drops any failure, so a failed show leaves no dialog and raises no error.
        runCatching {
            getLoadingDialog().show()
        }
    }

    fun selectPayButton(viewGroup: ViewGroup, swipePayButton: View?): View? {
        // If there is no chosen channel, fields object or style, the value is "", which leads to
        // the swipe-button path.
        val payButtonStyle =
            getChosenChannel()?.component?.fields?.getString("payButtonStyle") ?: ""
        // All candidates are hidden first, so at most one pay button ends up visible.
        viewGroup.findViewById<View>(ResIds.google_pay_button)?.visibility = View.GONE
        viewGroup.findViewById<View>(ResIds.paypal_button)?.visibility = View.GONE
        swipePayButton?.visibility = View.GONE
        // Example: style "googlePay" with no google_pay_button already in viewGroup inflates
        // view_google_pay_button into viewGroup, shows that button and returns it.
        if (payButtonStyle == "googlePay") {
            return (viewGroup.findViewById<View>(ResIds.google_pay_button)
                ?.also {
                    it.visibility = View.VISIBLE
                } ?: run {
                // inflate with a root attaches the layout and returns the root, so findViewById
                // below searches the whole group.
                val inflate =
                    LayoutInflater.from(viewGroup.context)
                        .inflate(LayoutIds.view_google_pay_button, viewGroup)
                inflate.findViewById<View>(ResIds.google_pay_button).also {
                    it.visibility = View.VISIBLE
                }
            })
        }

        if (payButtonStyle == "paypal") {
            return (viewGroup.findViewById<View>(ResIds.paypal_button)?.apply {
                visibility = View.VISIBLE
            } ?: run {
                LayoutInflater.from(viewGroup.context).inflate(LayoutIds.view_paypal_button, viewGroup)
                    .findViewById<View>(ResIds.paypal_button).apply {
                        visibility = View.VISIBLE
                    }
            })
        }

        // Any other style shows the swipe button, if one was passed, and returns null.
        swipePayButton?.visibility = View.VISIBLE
        return null
    }

    /**
     * Reading value builds the dialog on first use, so a hideLoading call before any showLoading
     * still builds it.
     */
    fun getLoadingDialog(): LoadingDialog = loadingDialog.value

    @Deprecated("旧下单调用，需要自己监听 onPrePaymentSubmitValidateResult 接口")
    fun checkSubmitValidation(): Boolean {
        // Without getChannelView() nothing can be validated, so submission is allowed.
        if (getChannelView() == null) {
            return true;
        }
        // No channel code opens the channel container and blocks submit; validate items or SDK
        // collectors call validateChosenChannel() and also block.
        if (getEngineViewModel()?.hasChannelCode() == false) {
            getChannelView()?.showContainer()
            return false
        }
        if (getEngineViewModel()?.hasValidateItems() == true || getEngineViewModel()?.hasChannelList() == true) {
            validateChosenChannel()
            return false
        }
        return true
    }


    override fun createChannelView(context: Context): PaymentChosenChannelView {
        return AEChosenChannelView(context)
    }

    override fun getSecondPaymentUrl(cashierRequestToken: String?): String {
        // The token is placed as a query parameter on a fixed second-payment page, and a fixed
        // version parameter is added after it.
        return "https://m.shop.example/order/secpay.html?cashierRequestToken=$cashierRequestToken&ultronVersion=3.0"
    }

    override fun hideLoading() {
        runCatching {
            getLoadingDialog().dismiss()
        }
    }

    override fun openResultPage(context: Context?, ultronData: String?, resultType: String) {
        // A null context does nothing; a null ultronData becomes an empty orderIds value, and
        // resultType is passed as AEPaymentResultType.
        context?.apply {
            val extra: Bundle =
                bundleOf(
                    "pay_track_params" to mapOf(
                        "orderIds" to (ultronData ?: "")
                    ),
                    "AEPaymentResultType" to resultType
                )
            val nav = Nav.from(this)
            nav.withExtras(extra)
            nav.toUri("https://m.shop.example/app/pay_result.html")
        }
    }

    override fun followResultAction(context: Context?, ultronData: String?, actionViewModel: PlaceOrderResultAction) {
        context?.apply {
            val redirectUrl = actionViewModel.getRedirectUrl()
            // Uses the same tracking extras as openResultPage but without a result type, then goes
            // to the URL the action provides.
            val extra: Bundle = bundleOf(
                "pay_track_params" to mapOf("orderIds" to (ultronData ?: ""))
            )
            val nav = Nav.from(this)
            nav.withExtras(extra)
            nav.toUri(redirectUrl)
        }
    }
}
