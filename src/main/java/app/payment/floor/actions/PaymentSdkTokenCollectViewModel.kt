/*
 * Collects a payment token or result from an external SDK: Google Pay, or one of three PayPal
 * types, chosen by the component's sdkType field. navigate must run first. It casts the activity
 * to FragmentActivity and fetches the matching activity-scoped view model, which collectData then
 * uses. collectData sends the request to that SDK and writes the returned token or result into the
 * component data. It then reports through notifyCollectSuccess or notifyCollectFailure. Any other
 * sdkType reports success at once and writes nothing.
 */
package app.payment.floor.actions

import android.app.Activity
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.callback.GooglePayViewModel
import app.callback.TokenReporter
import app.callback.TokenResultReporter
import app.callback.ViewModelFactories
import app.feature.common.FloorLog
import app.payment.floor.model.base.BaseFloorComponent
import app.payment.floor.model.base.FloorNavigator
import app.paypal.PayPalLauncher
import app.res.ids2.PaymentRes
import app.state.AppContextHolder
import com.alibaba.fastjson.JSON
import com.alibaba.global.payment.ui.pojo.GooglePayChannelData
import com.taobao.android.ultron.common.model.IDMComponent
import androidx.lifecycle.ViewModelProviders

class PaymentSdkTokenCollectViewModel(
    private val component: IDMComponent, name: String
) : BaseFloorComponent(component, name), FloorNavigator {

    /**
     * Falls back to GOOGLE_PAY when fields is null or has no sdkType, so a bare component takes
     * the Google Pay path in both navigate and collectData.
     */
    private val sdkType: String = component.fields?.getString("sdkType") ?: "GOOGLE_PAY"

    /**
     * Passed unchanged as the reporter argument to every Google Pay token request.
     */
    private val tokenRequest: TokenReporter = TokenResultReporter(
        "getPage()", "gp2TokenGetResult", "gp2IPayTokenGetResult"
    )
    /**
     * Both clients are assigned only in navigate and stay null until then; the safe calls in
     * collectData then skip the SDK request.
     */
    private var googlePayClient: GooglePayViewModel? = null
    private var payPalViewModel: PayPalLauncher? = null

    /**
     * Cancel paths pass needToast false so the user sees no error for their own cancel; errors
     * pass true. The toast shows only if AppContextHolder has a context, and the result map is
     * always null.
     */
    private fun notifyCollectFailure(inputAction: ((Boolean, Map<String, Any?>?) -> Unit)?, needToast: Boolean) {
        if (needToast) {
            AppContextHolder.context?.let {
                Toast.makeText(it, PaymentRes.collectFailedTip, Toast.LENGTH_SHORT).show()
            }
        }
        inputAction?.invoke(false, null)
    }

    private fun notifyCollectSuccess(inputAction: ((Boolean, Map<String, Any?>?) -> Unit)?) {
        inputAction?.invoke(true, null)
    }

    /**
     * Example: sdkType BILLING_PAYPAL takes the PayPal branch, while CARD skips both SDKs and
     * reports success immediately with no data written.
     */
    override fun collectData(resultAction: (Boolean, Map<String, Any?>?) -> Unit) {
        if ("GOOGLE_PAY" == sdkType) {
            collectGooglePay(resultAction)
        } else if (isPayPalSdk()) {
            payPalViewModel?.startPayPalSdk(sdkType, component.fields, object : PayPalLauncher.PayPalCallback {
                override fun onError(msg: String) {
                    FloorLog.info("PaymentSdkTokenCollectViewModel", "PayPal fail: $msg")
                    notifyCollectFailure(resultAction, true)
                }

                override fun onCancel() {
                    FloorLog.info("PaymentSdkTokenCollectViewModel", "PayPal cancel")
                    notifyCollectFailure(resultAction, false)
                }

                override fun onSuccess(result: Any?) {
                    FloorLog.info("PaymentSdkTokenCollectViewModel", "PayPal onSuccess: ${JSON.toJSONString(result)}")
                    // The raw SDK result is stored under submitData before success is signalled,
                    // so it is already in the component data when the caller reacts.
                    data.writeFields("submitData", result)
                    notifyCollectSuccess(resultAction)
                }
            })
        } else {
            notifyCollectSuccess(resultAction)
        }
    }

    private fun collectGooglePay(resultAction: (Boolean, Map<String, Any?>?) -> Unit) {
        val googlePayData = GooglePayChannelData.parseFromJSONObject(component.fields)
        googlePayClient?.requestToken(googlePayData, 10086, googlePayData.buildExchangeTokenInfoV2(), tokenRequest, object : GooglePayViewModel.TokenCallback {
            override fun onSuccess(token: String?) {
                // A null or empty token counts as a failure and shows the toast, just like onFail.
                if (!token.isNullOrEmpty()) {
                    data.writeFields("tempToken", token)
                    notifyCollectSuccess(resultAction)
                } else {
                    notifyCollectFailure(resultAction, true)
                }
            }

            override fun onCancel() {
                notifyCollectFailure(resultAction, false)
            }

            override fun onFail() {
                notifyCollectFailure(resultAction, true)
            }
        })
    }

    /**
     * Exact, case-sensitive match against three literals; any other value is neither Google Pay
     * nor PayPal.
     */
    private fun isPayPalSdk(): Boolean {
        return sdkType == "DIRECTDEBIT_PAYPAL" || sdkType == "BILLING_PAYPAL" || sdkType == "WALLET_PAYPAL_CHECKOUT"
    }

    override fun navigate(activity: Activity?, selectedId: String?) {
        // A null activity or one that is not a FragmentActivity returns early, leaving both
        // clients null.
        val activity = activity as FragmentActivity? ?: return
        if ("GOOGLE_PAY" == sdkType) {
            // Activity scope means repeated navigate calls from the same activity get the same
            // view model instance.
            googlePayClient = ViewModelProviders.of(activity, ViewModelFactories.forActivity(activity)).get(GooglePayViewModel::class.java)
        } else if (isPayPalSdk()) {
            payPalViewModel = ViewModelProviders.of(activity, ViewModelFactories.forActivity(activity)).get(PayPalLauncher::class.java)
        }
    }
}
