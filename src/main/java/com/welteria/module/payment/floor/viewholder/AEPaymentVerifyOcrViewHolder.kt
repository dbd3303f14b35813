/*
 * Shows the OCR risk-verification floor. The factory inflates the layout and wraps it in this
 * holder. ComponentParser turns a component tagged "native$verifyOCR" into a
 * RiskOcrVerifyViewModel. bindViewModel passes that view model's OCR model to VerifyOcrView and
 * sends the view's confirm and close events back to the view model. A show tracking event is sent
 * on every bind.
 */
package com.welteria.module.payment.floor.viewholder

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.alibaba.global.payment.sdk.floorcontainer.UltronParser
import com.alibaba.global.payment.sdk.viewholder.base.ViewHolder
import com.welteria.module.payment.R
import app.payment.risk.RiskOcrVerifyViewModel
import com.welteria.module.payment.floor.widgets.VerifyOcrView
import com.taobao.android.ultron.common.model.IDMComponent

import floor.parse.UltronFloorViewModel
import app.payment.request.TrackingHelper
import app.payment.request.ValidationHelper
import app.payment.floor.holder.ViewHolderFactory2

class AEPaymentVerifyOcrViewHolder(itemView: View) :
    ViewHolder<RiskOcrVerifyViewModel>(itemView) {

    companion object {
        val factory =
            ViewHolderFactory2 { parent -> createViewHolder(parent) }

        private fun createViewHolder(parent: ViewGroup): ViewHolder<*> {
            // attachToRoot is false, so parent only supplies layout params and the list attaches
            // the view itself.
            val view = LayoutInflater.from(parent.context).inflate(R.layout.ae_payment_verify_ocr_viewholder,
                parent, false)
            return AEPaymentVerifyOcrViewHolder(view)
        }
    }

    private val verifyOcrView: VerifyOcrView = itemView.findViewById(R.id.verify_ocr_view)

    override fun bindViewModel(viewModel: RiskOcrVerifyViewModel) {
        super.bindViewModel(viewModel)
        // When the view model has no OCR model, the view gets no data and no listener, but the
        // show event below is still tracked.
        viewModel.getVerifyOcrModel()?.let { model ->
            verifyOcrView.bindModel(model)
            verifyOcrView.setVerifyOcrListener(object : VerifyOcrView.VerifyOcrEventListener {
                override fun onConfirm() {
                    // onVerifyCompleted takes an Activity, so a confirm from a holder whose
                    // context is not an Activity does nothing.
                    if (itemView.context is Activity) {
                        viewModel.onVerifyCompleted(itemView.context as Activity)
                    }
                }

                override fun onClose() {
                    viewModel.dismissDirectly()
                }
            })
        }
        TrackingHelper.trackEvent("RiskChallengeVerifyOCRShow", null)
    }

    // Builds the view model only for the OCR verify component
    class ComponentParser: UltronParser.ComponentParser {
        override fun parse(component: IDMComponent): UltronFloorViewModel? {
            // The backslash escapes the Kotlin template sign, so the tag is literally
            // native$verifyOCR. The same string is given to the view model, and any other
            // component yields null.
            if (ValidationHelper.isComponentTag("native\$verifyOCR", component)) {
                return RiskOcrVerifyViewModel(component, "native\$verifyOCR")
            }
            return null
        }
    }
}
