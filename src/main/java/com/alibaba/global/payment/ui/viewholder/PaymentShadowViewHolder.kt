/*
 * Gives components tagged shadow a floor of their own that only shows its inflated layout. The
 * parser maps the tag to ShadowViewModel, and the factory inflates the shadow layout. Binding does
 * nothing, because the view model carries no data beyond its base component.
 */
package com.alibaba.global.payment.ui.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.global.payment.sdk.floorcontainer.UltronParser
import com.alibaba.global.payment.sdk.viewholder.base.GBPaymentFloorViewHolder
import com.taobao.android.ultron.common.model.IDMComponent
import app.feature.config.ViewHolderCreator
import app.payment.request.ValidationHelper
import app.payment.floor.model.base.BaseFloorComponent
import floor.parse.UltronFloorViewModel
import app.res.R

class PaymentShadowViewHolder(itemView: View) : GBPaymentFloorViewHolder<PaymentShadowViewHolder.ShadowViewModel>(itemView) {

    /**
     * Nothing here reads the model, so the view looks the same on every bind.
     */
    override fun bindViewModel(viewModel: ShadowViewModel) {

    }

    class ShadowParser : UltronParser.ComponentParser {
        override fun parse(component: IDMComponent): UltronFloorViewModel? {
            if (ValidationHelper.isComponentTag("shadow", component)) {
                return ShadowViewModel(component, "shadow")
            }
            return null
        }

    }

    class ShadowFactory : ViewHolderCreator<PaymentShadowViewHolder> {

        override fun create(parent: ViewGroup): PaymentShadowViewHolder {
            val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.payment_shadow_viewholder, parent, false)
            return PaymentShadowViewHolder(itemView)
        }

    }

    /**
     * Adds no members to BaseFloorComponent; its floor name is the tag string passed by the
     * parser.
     */
    class ShadowViewModel(data: IDMComponent, floorName: String) : BaseFloorComponent(data, floorName)

}
