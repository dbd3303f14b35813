/*
 * Shows the native$verifyPassword floor, in the same way as the OTP holder. The nested parser
 * wraps a matching component in a PasswordComponent, and the companion creator inflates the layout
 * and builds the holder. On bind, the component's password field data goes into
 * VerifyPasswordView, and an inline listener passes the confirm and close actions back to the
 * component.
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
import app.payment.floor.actions.PasswordComponent
import com.alibaba.global.payment.ui.widgets.VerifyPasswordView
import com.taobao.android.ultron.common.model.IDMComponent

class PaymentVerifyPasswordViewHolder(view: View) : ViewHolder<PasswordComponent>(view) {

    /**
     * Despite its name, this field holds the VerifyPasswordView from the password layout.
     */
    private val otpView = view.findViewById<VerifyPasswordView>(R.id.verify_password_view)

    override fun bindViewModel(viewModel: PasswordComponent) {
        super.bindViewModel(viewModel)
        // Without password field data the view stays unbound and gets no listener, so an earlier
        // binding's state and listener stay in place.
        viewModel.getVerifyPasswordFieldData()?.also { verifyPasswordFieldData ->
            otpView.bind(verifyPasswordFieldData)
            // Each bind installs a new anonymous listener that captures the current view model, so
            // actions always reach the component that was bound last.
            otpView.setListener(object : VerifyPasswordView.PasswordActionListener {
                override fun onConfirmClick(pwd: String?) {
                    // The password may be null and is passed on unchanged, with no check here.
                    viewModel.submitPassword(pwd)
                }

                override fun onCloseClick() {
                    viewModel.cancel()
                }
            })
        }
    }

    class PasswordComponentParser : UltronParser.ComponentParser {
        override fun parse(idmComponent: IDMComponent): UltronFloorViewModel? {
            // Only the native$verifyPassword tag produces a PasswordComponent, which uses that tag
            // as its floor name; every other component yields null.
            if (ComponentHelper.isComponentTag("native\$verifyPassword", idmComponent)) {
                return PasswordComponent(idmComponent, "native\$verifyPassword")
            }
            return null
        }
    }

    companion object {
        val creator = object : ViewHolderFactory {
            override fun createViewHolder(parent: ViewGroup): PaymentVerifyPasswordViewHolder {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.payment_verify_password_viewholder, parent, false)
                return PaymentVerifyPasswordViewHolder(view)
            }
        }
    }
}
