/*
 * Binds a TextInputComponent to a TextInputWithPrefixSelectLayout, which has a prefix selector and
 * a text field. On each bind, earlier observers are removed first. New observers are then attached
 * to the layout's prefix and text LiveData, scoped to the holder's owner, and they copy every
 * non-null value into the view model's prefix and input stores. The view model also receives the
 * holder itself and is collapsed when the layout's Done click listener fires. TextInputParser
 * builds the component only for native$txtInput.
 */
package com.alibaba.global.payment.ui.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.feature.config.ViewHolderCreator
import floor.parse.UltronFloorViewModel
import app.payment.request.ValidationHelper.isComponentTag
import app.res.ids2.ColorRes2
import app.res.ids2.LayoutRes2
import app.res.ids2.ViewIds
import com.alibaba.global.payment.ui.listener.DoneActionListener
import app.payment.floor.actions.TextInputComponent
import com.alibaba.global.payment.sdk.floorcontainer.UltronParser
import com.alibaba.global.payment.sdk.viewholder.base.GBPaymentFloorViewHolder
import com.alibaba.global.payment.ui.widgets.TextInputWithPrefixSelectLayout
import com.taobao.android.ultron.common.model.IDMComponent
import androidx.lifecycle.Observer

class PaymentTextInputViewHolder(itemView: View) :
    GBPaymentFloorViewHolder<TextInputComponent>(itemView) {
    val inputLayout: TextInputWithPrefixSelectLayout = itemView.findViewById<TextInputWithPrefixSelectLayout>(
        ViewIds.text_input_component_layout
    )

    /**
     * Both observers are kept so the next bind can detach them; without that, a recycled holder
     * would keep writing input into the stores of view models bound earlier.
     */
    private var prefixIdObserver: Observer<String>? = null
    private var inputTextObserver: Observer<String>? = null

    init {
        // The prefix and input parts get the same background colour, set once per holder rather
        // than on every bind.
        val color = ColorRes2.getBackgroundColor
        inputLayout.setPrefixLayoutBackground(color)
        inputLayout.setInputLayoutBackground(color)
    }

    override fun bindViewModel(viewModel: TextInputComponent) {
        prefixIdObserver?.let { inputLayout.prefixIdLiveData.removeObserver(it) }
        inputTextObserver?.let { inputLayout.inputTextLiveData.removeObserver(it) }
        prefixIdObserver = null
        inputTextObserver = null
        // With no owner, no observers are added, so typing is not copied into the view model's
        // stores.
        owner?.let {
            val prefixObserver = Observer<String> {
                if (it != null) {
                    viewModel.getSelectPrefixIdStore().postCachedValue(it)
                }
            }
            prefixIdObserver = prefixObserver
            inputLayout.prefixIdLiveData.observe(it, prefixObserver)
            val textObserver = Observer<String> {
                if (it != null) {
                    viewModel.getInputDataStore().postCachedValue(it)
                }
            }
            inputTextObserver = textObserver
            inputLayout.inputTextLiveData.observe(it, textObserver)
        }
        // Null field data skips the call, leaving whatever the layout showed from a previous bind.
        viewModel.getFieldData()?.let {
            inputLayout.setTextInputFieldData(it)
        }
        viewModel.setViewHolder(this)
        inputLayout.setDoneClickEventListener(DoneActionListener().apply {
            setListener {
                viewModel.collapse()
            }
        })
    }


    class TextInputViewHolderFactory : ViewHolderCreator<PaymentTextInputViewHolder> {
        override fun create(parent: ViewGroup): PaymentTextInputViewHolder {
            return PaymentTextInputViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    LayoutRes2.textInputHolder,
                    parent,
                    false
                )
            )
        }
    }

    class TextInputParser : UltronParser.ComponentParser {
        override fun parse(component: IDMComponent): UltronFloorViewModel? {
            return if (isComponentTag("native\$txtInput", component)) {
                TextInputComponent(component, "native\$txtInput")
            } else null
        }
    }

}
