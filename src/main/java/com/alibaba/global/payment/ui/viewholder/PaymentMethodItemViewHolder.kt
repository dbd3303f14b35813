/*
 * Shows one payment method for a "native$payMethodItem" component. MethodItemComponentParser wraps
 * a matching component in PaymentMethodComponent, and MethodItemViewHolderCreator inflates the
 * item layout without attaching it. bindViewModel passes the component's payment method item to
 * the PaymentMethodItemView.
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
import app.payment.floor.actions.PaymentMethodComponent
import com.alibaba.global.payment.sdk.floorcontainer.UltronParser
import com.alibaba.global.payment.sdk.viewholder.base.GBPaymentFloorViewHolder
import com.alibaba.global.payment.ui.widgets.PaymentMethodItemView
import com.taobao.android.ultron.common.model.IDMComponent

class PaymentMethodItemViewHolder(itemView: View) :
    GBPaymentFloorViewHolder<PaymentMethodComponent>(itemView) {
    class MethodItemComponentParser : UltronParser.ComponentParser {
        override fun parse(component: IDMComponent): UltronFloorViewModel? {
            // Any other tag returns null. The same literal text serves as both the tag to match
            // and the floor name.
            return if (ValidationHelper.isComponentTag("native\$payMethodItem", component)) PaymentMethodComponent(
                component,
                "native\$payMethodItem"
            ) else null
        }
    }

    class MethodItemViewHolderCreator : ViewHolderCreator<PaymentMethodItemViewHolder> {
        override fun create(parent: ViewGroup): PaymentMethodItemViewHolder {
            return PaymentMethodItemViewHolder(
                LayoutInflater.from(parent.context).inflate(LayoutRes2.payment_method_item_viewholder, parent, false)
            )
        }
    }

    /**
     * Looked up once when the holder is built and reused for every later bind.
     */
    var methodItemView: PaymentMethodItemView = itemView.findViewById(ViewIds.payment_method_item_view)
    override fun bindViewModel(viewModel: PaymentMethodComponent) {
        // A null item skips the bind, so the view keeps whatever method it showed before.
        val data = viewModel.getPaymentMethodItem()
        if (data != null) {
            methodItemView.bind(data)
        }
    }
}
