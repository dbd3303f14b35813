/*
 * Shows one line of descriptive text for a floor. DescriptionParser builds a DescriptionViewModel
 * for components tagged "native$description". That model parses the component fields into
 * DescriptionFieldData once, at construction, and keeps only the content string. bindViewModel
 * shows that string in titleView, or hides the view when the string is null or empty.
 */
package com.alibaba.global.payment.ui.viewholder

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.alibaba.global.payment.sdk.floorcontainer.UltronParser
import com.alibaba.global.payment.sdk.viewholder.base.GBPaymentFloorViewHolder
import com.alibaba.global.payment.ui.pojo.DescriptionFieldData
import com.taobao.android.ultron.common.model.IDMComponent
import app.feature.config.ViewHolderCreator
import floor.parse.UltronFloorViewModel
import app.payment.floor.model.base.BaseFloorComponent
import app.payment.request.ValidationHelper
import lib.global.payment.module.ui.R

class PaymentDescriptionViewHolder(itemView: View)
    : GBPaymentFloorViewHolder<PaymentDescriptionViewHolder.DescriptionViewModel>(itemView) {

    class DescriptionViewModel(component: IDMComponent, floorName: String) : BaseFloorComponent(component, floorName) {
        /**
         * Used only during init. Only content is copied out, so later changes to component fields
         * are not seen.
         */
        private var fieldData: DescriptionFieldData? = null
        var content: String? = null

        init {
            try {
                fieldData = JSON.parseObject(component.fields.toString(), DescriptionFieldData::class.java)
            } catch (t: Throwable) {
                // unparsable fields leave fieldData null
            }
            // Null when parsing failed or when the fields carry no content.
            content = fieldData?.content
        }

    }

    class DescriptionCreator : ViewHolderCreator<PaymentDescriptionViewHolder> {
        override fun create(parent: ViewGroup): PaymentDescriptionViewHolder {
            return PaymentDescriptionViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.payment_description_viewholder, parent, false
                )
            )
        }

    }

    class DescriptionParser : UltronParser.ComponentParser {
        override fun parse(component: IDMComponent): UltronFloorViewModel? {
            if (ValidationHelper.isComponentTag("native\$description", component)) {
                return DescriptionViewModel(component, "native\$description")
            }
            return null
        }

    }

    var titleView = itemView.findViewById<TextView>(R.id.tv_title)


    override fun bindViewModel(viewModel: DescriptionViewModel) {
        // GONE rather than INVISIBLE, so an empty description takes no space. The old text is not
        // cleared, only hidden.
        if (!TextUtils.isEmpty(viewModel.content)) {
            titleView.text = viewModel.content
            titleView.visibility = View.VISIBLE
        } else {
            titleView.visibility = View.GONE
        }
    }
}
