/*
 * Shows the native$verifyOtp floor. The nested parser turns a matching component into an
 * OtpComponent, and the companion creator inflates the layout and builds this holder.
 * bindViewModel passes the component's field data and regex list to VerifyOtpView, then routes the
 * view's close, submit and resend actions back to the component through OtpListener.
 */
package com.alibaba.global.payment.ui.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import floor.parse.UltronFloorViewModel
import com.alibaba.global.payment.sdk.floorcontainer.UltronParser
import app.payment.request.ValidationHelper as ComponentHelper
import com.alibaba.global.payment.sdk.viewholder.base.ViewHolder
import app.payment.floor.holder.ViewHolderFactory2 as ViewHolderFactory
import com.alibaba.global.payment.ui.R
import app.payment.floor.actions.OtpComponent
import com.alibaba.global.payment.ui.widgets.VerifyOtpView
import com.taobao.android.ultron.common.model.IDMComponent

class PaymentVerifyOtpViewHolder(view: View) : ViewHolder<OtpComponent>(view) {

    private val otpView = view.findViewById<VerifyOtpView>(R.id.verify_otp_view)

    override fun bindViewModel(viewModel: OtpComponent) {
        super.bindViewModel(viewModel)
        // When the component has no OTP field data, the view is neither bound nor given a
        // listener, so it keeps whatever an earlier binding set.
        viewModel.getVerifyOtpFieldData()?.also {
            otpView.bind(it, viewModel.getRegexList())
            otpView.setListener(OtpListener(viewModel))
        }
    }

    class OtpComponentParser : UltronParser.ComponentParser {
        override fun parse(idmComponent: IDMComponent): UltronFloorViewModel? {
            // Only a component tagged native$verifyOtp becomes an OtpComponent, with the same tag
            // as its floor name; any other component yields null.
            if (ComponentHelper.isComponentTag("native\$verifyOtp", idmComponent)) {
                return OtpComponent(idmComponent, "native\$verifyOtp")
            }
            return null
        }
    }

    /**
     * Maps each view action to one component call: close calls cancel, submit calls submitCode
     * with the entered code, and resend calls trigger.
     */
    private class OtpListener(val viewModel: OtpComponent) : VerifyOtpView.OtpActionListener {
        override fun onCloseClick() {
            viewModel.cancel()
        }

        override fun onVerifyCodeSubmit(code: String) {
            viewModel.submitCode(code)
        }

        override fun onResendClick() {
            viewModel.trigger()
        }
    }

    companion object {
        val creator = object : ViewHolderFactory {
            override fun createViewHolder(parent: ViewGroup): PaymentVerifyOtpViewHolder {
                // With attachToRoot false the view is only inflated against the parent's layout
                // params, and adding it to the parent is left to the caller.
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.payment_verify_otp_viewholder, parent, false)
                return PaymentVerifyOtpViewHolder(view)
            }
        }
    }
}
