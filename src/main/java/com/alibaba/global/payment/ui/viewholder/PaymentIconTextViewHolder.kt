/*
 * Binds a single IconTextView from a component tagged native$iconText. IconTextParser builds an
 * IconTextViewModel, IconTextHolderFactory inflates the layout, and bindViewModel passes the
 * model's parsed data straight to the widget on every bind. The model parses the whole fields
 * object into IconTextData once, at construction.
 */
package com.alibaba.global.payment.ui.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.feature.config.ViewHolderCreator
import floor.parse.UltronFloorViewModel
import app.common.core.payment.res.R
import app.payment.floor.model.base.BaseFloorComponent
import app.payment.request.ValidationHelper
import com.alibaba.fastjson.JSON
import com.alibaba.global.payment.sdk.floorcontainer.UltronParser
import com.alibaba.global.payment.sdk.viewholder.base.GBPaymentFloorViewHolder
import com.alibaba.global.payment.ui.pojo.IconTextData
import com.alibaba.global.payment.ui.widgets.IconTextView
import com.taobao.android.ultron.common.model.IDMComponent

class PaymentIconTextViewHolder(itemView: View) : GBPaymentFloorViewHolder<PaymentIconTextViewHolder.IconTextViewModel>(itemView) {

    private val iconTextView = itemView.findViewById<IconTextView>(R.id.icon_text_view)

    override fun bindViewModel(viewModel: IconTextViewModel) {
        iconTextView.bind(viewModel.fieldData)
    }

    class IconTextViewModel(component: IDMComponent, floorName: String) : BaseFloorComponent(component, floorName) {
        /**
         * Any parse failure yields null, and that null is passed to IconTextView.bind unchanged.
         */
        var fieldData = try {
            JSON.parseObject(component.fields.toString(), IconTextData::class.java)
        } catch (e: Throwable) {
            null
        }
    }

    class IconTextParser : UltronParser.ComponentParser {
        override fun parse(component: IDMComponent): UltronFloorViewModel? {
            // Components with any other tag yield null. The tag string is reused as the floor
            // name.
            return if (ValidationHelper.isComponentTag("native\$iconText", component)) {
                IconTextViewModel(component, "native\$iconText")
            } else null
        }
    }

    class IconTextHolderFactory : ViewHolderCreator<PaymentIconTextViewHolder> {
        override fun create(parent: ViewGroup): PaymentIconTextViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.pay_ultron_view_item_icon_text, parent, false)
            return PaymentIconTextViewHolder(itemView)
        }

    }
}
