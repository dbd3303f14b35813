/*
 * Binds the rich select list widget to its RichSelectListComponent and decides which Ultron
 * components become that floor. The parser turns a component tagged native$richSelectList into the
 * view model, and the factory inflates the layout. On bind, the holder hands the widget to the
 * view model, fills it with the field data and forwards item selections back.
 */
package com.alibaba.global.payment.ui.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.global.payment.sdk.floorcontainer.UltronParser
import com.alibaba.global.payment.sdk.viewholder.base.GBPaymentFloorViewHolder
import com.alibaba.global.payment.ui.widgets.RichSelectListLayout
import com.taobao.android.ultron.common.model.IDMComponent
import app.feature.config.ViewHolderCreator
import app.payment.request.ValidationHelper
import app.payment.floor.actions.RichSelectListComponent
import floor.parse.UltronFloorViewModel
import app.res.R

class PaymentRichSelectListViewHolder(itemView: View) : GBPaymentFloorViewHolder<RichSelectListComponent>(itemView) {

    private lateinit var richSelectList: RichSelectListLayout

    init {
        richSelectList = itemView.findViewById(R.id.rich_select_list_component_layout)
    }

    override fun bindViewModel(viewModel: RichSelectListComponent) {
        // The layout is handed over even when there is no field data; in that case the widget
        // keeps its previous content and gets no new listener.
        viewModel.setLayout(richSelectList)
        viewModel.getFieldData()?.let { fieldData ->
            richSelectList.setSelectListFieldData(fieldData)
            richSelectList.listener = {
                viewModel.onItemSelected(it)
            }
        }
    }

    class RichSelectListParser : UltronParser.ComponentParser {
        override fun parse(component: IDMComponent): UltronFloorViewModel? {
            // Any component without this tag yields null; the tag string is reused as the floor
            // name.
            if (ValidationHelper.isComponentTag("native\$richSelectList", component)) {
                return RichSelectListComponent(component, "native\$richSelectList")
            }
            return null
        }
    }

    class RichSelectListFactory : ViewHolderCreator<PaymentRichSelectListViewHolder> {

        override fun create(parent: ViewGroup,): PaymentRichSelectListViewHolder {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.payment_rich_select_list_viewholder, parent, false)
            return PaymentRichSelectListViewHolder(itemView)
        }
    }

}
