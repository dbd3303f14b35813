/*
 * Renders a "native$installmentList" component as an installment picker. The parser wraps a
 * matching component in InstallmentFloor, and the creator inflates the installment layout without
 * attaching it. bindViewModel hands the floor's installmentData to the PaymentInstallmentEntryView
 * and routes that view's selections back to onInstallmentSelected on the same floor.
 */
package com.alibaba.global.payment.ui.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.feature.config.ViewHolderCreator
import floor.parse.UltronFloorViewModel
import app.payment.request.ValidationHelper
import app.res.ids2.LayoutRes2
import app.res.ids2.ViewIds
import app.payment.floor.actions.InstallmentFloor
import com.alibaba.global.payment.sdk.floorcontainer.UltronParser
import com.alibaba.global.payment.sdk.viewholder.base.GBPaymentFloorViewHolder
import com.alibaba.global.payment.ui.widgets.PaymentInstallmentEntryView
import com.taobao.android.ultron.common.model.IDMComponent

class PaymentInstallmentViewHolder(itemView: View) :
    GBPaymentFloorViewHolder<InstallmentFloor>(itemView) {
    class InstallmentComponentParser : UltronParser.ComponentParser {
        override fun parse(component: IDMComponent): UltronFloorViewModel? {
            return if (ValidationHelper.isComponentTag("native\$installmentList", component)) InstallmentFloor(
                component,
                "native\$installmentList"
            ) else null
        }
    }

    class InstallmentViewHolderCreator : ViewHolderCreator<PaymentInstallmentViewHolder> {
        override fun create(parent: ViewGroup): PaymentInstallmentViewHolder {
            return PaymentInstallmentViewHolder(
                LayoutInflater.from(parent.context).inflate(LayoutRes2.installment_viewholder, parent, false)
            )
        }
    }

    /**
     * With null installmentData nothing is touched, so the entry view keeps the listener and data
     * from any earlier bind.
     */
    override fun bindViewModel(viewModel: InstallmentFloor) {
        val data = viewModel.installmentData
        if (data != null) {
            // The listener is set again on every bind, so the lambda captures the view model being
            // bound now rather than one from an earlier bind.
            itemView.findViewById<PaymentInstallmentEntryView>(ViewIds.installment_entry_view)
                .setOnSelectListener { item -> viewModel.onInstallmentSelected(item) }
            itemView.findViewById<PaymentInstallmentEntryView>(ViewIds.installment_entry_view).setData(data)
        }
    }
}
