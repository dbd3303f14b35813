/*
 * Renders a payment description floor as a title followed by a vertical list of item rows.
 * DescriptionParser matches native$paymentDescription components. DescriptionViewModel parses the
 * fields JSON into a Description, then reparses its content string into mItemList. When that
 * string is not an item array, it falls back to a single item holding the raw content.
 * DescriptionViewHolderFactory inflates the layout, and bindViewModel clears and rebuilds the rows
 * on every bind, adding one PaymentDescriptionItemLayout per item.
 */
package com.alibaba.global.payment.ui.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.alibaba.global.payment.sdk.floorcontainer.UltronParser
import com.alibaba.global.payment.sdk.viewholder.base.GBPaymentFloorViewHolder
import com.alibaba.global.payment.ui.pojo.Description
import com.alibaba.global.payment.ui.pojo.DescriptionItem
import com.alibaba.global.payment.ui.widgets.PaymentDescriptionItemLayout
import com.taobao.android.ultron.common.model.IDMComponent

import app.payment.floor.model.base.BaseFloorComponent
import app.payment.request.ValidationHelper
import app.feature.config.ViewHolderCreator
import app.res.ids2.LayoutRes2
import app.res.ids2.ViewIds
import floor.parse.UltronFloorViewModel

class PaymentPaymentDescriptionViewHolder(itemView: View) :
    GBPaymentFloorViewHolder<PaymentPaymentDescriptionViewHolder.DescriptionViewModel>(
        itemView
    ) {

    private val titleContainer: ViewGroup = itemView.findViewById(ViewIds.ll_title)
    private val titleText: TextView = itemView.findViewById(ViewIds.tv_title)
    private val itemContainer: LinearLayout = itemView.findViewById(ViewIds.ll_item_container)

    override fun bindViewModel(viewModel: DescriptionViewModel) {
        // The list is cleared before branching, so rows from a previously bound model never
        // survive, whichever branch runs.
        itemContainer.removeAllViews()
        if (viewModel.description == null) {
            titleContainer.visibility = View.GONE
            itemContainer.visibility = View.GONE
        } else {
            titleContainer.visibility = View.VISIBLE
            titleText.text = viewModel.description?.title
            // The == true comparison means only an empty non-null list hides the container. A null
            // mItemList goes to the else branch, where the container becomes VISIBLE but forEach
            // adds nothing.
            if (viewModel.description?.mItemList?.isEmpty() == true) {
                itemContainer.visibility = View.GONE
            } else {
                itemContainer.visibility = View.VISIBLE
                viewModel.description?.mItemList?.forEach {
                    val layout = PaymentDescriptionItemLayout(itemView.context)
                    itemContainer.addView(
                        layout,
                        LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                    )
                    // The flag is true only when the list holds two or more items: size 3 gives
                    // true and size 1 gives false. Every row in one bind gets the same value, and
                    // it is set after the row has been added.
                    layout.bind(it, (viewModel.description?.mItemList?.size ?: 0) > 1)
                }
            }
        }
    }

    class DescriptionViewHolderFactory : ViewHolderCreator<PaymentPaymentDescriptionViewHolder> {
        override fun create(parent: ViewGroup): PaymentPaymentDescriptionViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                LayoutRes2.payment_description_item,
                parent,
                false
            )
            return PaymentPaymentDescriptionViewHolder(view)
        }
    }

    class DescriptionViewModel(component: IDMComponent, floorName: String) :
        BaseFloorComponent(component, floorName) {
        /**
         * This stays null when the fields JSON cannot be parsed, and bindViewModel then hides both
         * the title and the items.
         */
        var description: Description? = null

        init {
            val fieldDescription = try {
                JSON.parseObject(component.fields.toString(), Description::class.java)
            } catch (t: Throwable) {
                null
            }
            if (fieldDescription != null) {
                // content is reinterpreted only when it is present. With null content, mItemList
                // keeps whatever the fields parse produced.
                if (fieldDescription.content != null) {
                    // content is read as a JSON array of DescriptionItem, so "[{...},{...}]"
                    // yields two items. Plain text does not parse as an array, and mItemList ends
                    // up null here.
                    fieldDescription.mItemList = try {
                        JSON.parseArray(
                            fieldDescription.content,
                            DescriptionItem::class.java
                        )
                    } catch (t: Throwable) {
                        null
                    }
                    // content that is not an item array is shown as a single item
                    if (fieldDescription.mItemList == null) {
                        // The fallback item carries the raw content string. The let is needed
                        // because content is a nullable property, even though it was checked
                        // above.
                        fieldDescription.mItemList = arrayListOf<DescriptionItem>().apply {
                            add(DescriptionItem().apply {
                                fieldDescription.content?.let {
                                    content = it
                                }
                            })
                        }
                    }
                }
                // description is assigned even when content was null, so the title can still show
                // without any items.
                description = fieldDescription
            }
        }
    }

    class DescriptionParser : UltronParser.ComponentParser {
        override fun parse(component: IDMComponent): UltronFloorViewModel? {
            if (ValidationHelper.isComponentTag("native\$paymentDescription", component)) {
                return DescriptionViewModel(component, "native\$paymentDescription")
            }
            return null
        }
    }

}
