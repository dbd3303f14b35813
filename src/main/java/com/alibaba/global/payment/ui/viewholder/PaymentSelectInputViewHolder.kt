/*
 * Binds the select-input widget to its SelectInputComponent and decides which Ultron components
 * become that floor. The parser maps the native$selectInput tag to the view model, and the factory
 * inflates the layout. On bind, the view model receives the widget, the widget receives the field
 * data, and selections flow back through onItemSelected.
 */
package com.alibaba.global.payment.ui.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.global.payment.sdk.floorcontainer.UltronParser
import com.alibaba.global.payment.sdk.viewholder.base.GBPaymentFloorViewHolder
import com.alibaba.global.payment.ui.widgets.SelectInputLayout
import com.taobao.android.ultron.common.model.IDMComponent
import app.feature.config.ViewHolderCreator
import app.payment.request.ValidationHelper
import app.payment.floor.actions.SelectInputComponent
import floor.parse.UltronFloorViewModel
import app.res.R

class PaymentSelectInputViewHolder(itemView: View) : GBPaymentFloorViewHolder<SelectInputComponent>(itemView) {

    /**
     * Nullable, so a layout lacking this id leaves it null; every later use is a safe call, and
     * setLayout then receives null.
     */
    private var selectInput: SelectInputLayout? = null

    init {
        selectInput = itemView.findViewById(R.id.layout_select_input)
    }

    override fun bindViewModel(viewModel: SelectInputComponent) {
        viewModel.setLayout(selectInput)
        // Without field data, neither the widget content nor its selection listener is updated.
        viewModel.getFieldData()?.let { fieldData ->
            selectInput?.setSelectInputFieldData(fieldData)
            selectInput?.setListener {
                viewModel.onItemSelected(it)
            }
        }
    }

    class SelectInputParser : UltronParser.ComponentParser {
        override fun parse(component: IDMComponent): UltronFloorViewModel? {
            // Components with any other tag yield null; the tag doubles as the floor name.
            if (ValidationHelper.isComponentTag("native\$selectInput", component)) {
                return SelectInputComponent(component, "native\$selectInput")
            }
            return null
        }

    }

    class SelectInputFactory : ViewHolderCreator<PaymentSelectInputViewHolder> {
        override fun create(parent: ViewGroup): PaymentSelectInputViewHolder {
            val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.payment_select_input_viewholder, parent, false)
            return PaymentSelectInputViewHolder(itemView)
        }
    }

}
