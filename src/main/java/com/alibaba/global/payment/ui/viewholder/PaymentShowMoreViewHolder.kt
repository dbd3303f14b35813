/*
 * Shows a tappable "show more" row that stands in for hidden payment-method floors until it is
 * expanded. The view model collects those floors through addItems. A tap sets the component's fold
 * field to false, hides the row and posts a one-shot FloorTransformer through observeEvent, which
 * rebuilds the page data with the floors spliced in where the row was; a click event is then
 * tracked. The row's visibility follows the fold field on every bind and again after the tap.
 */
package com.alibaba.global.payment.ui.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.global.payment.sdk.viewholder.base.GBPaymentFloorViewHolder
import com.taobao.android.ultron.common.model.IDMComponent
import androidx.lifecycle.MutableLiveData
import app.livedata.Event
import app.feature.config.ViewHolderCreator
import app.payment.floor.model.FloorEventLive
import app.payment.floor.model.FloorTransformer
import app.payment.floor.model.base.BaseFloorComponent
import floor.parse.UltronFloorViewModel
import ultron.data.UltronData
import app.res.R

class PaymentShowMoreViewHolder(itemView: View) : GBPaymentFloorViewHolder<PaymentShowMoreViewHolder.ShowMoreViewModel>(itemView) {

    private val foldTitleView = itemView.findViewById<TextView>(R.id.tv_show_more)

    //根据fields.fold的值来更新是否显示折叠区
    private fun bindFoldVisibility(component: IDMComponent) {
        // A missing fields object or fold key counts as false, which hides the whole item view and
        // not just the title.
        val fold = component.fields?.getBoolean("fold") ?: false
        itemView.visibility = if (fold) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    override fun bindViewModel(viewModel: ShowMoreViewModel) {
        val component = viewModel.data
        // If the title view is missing from the layout, nothing is bound, not even the visibility.
        foldTitleView?.let {
            component.fields?.let { fields ->
                val foldTitle = fields.getString("foldTitle")
                // A blank title clears the text but leaves the title's visibility as the layout or
                // an earlier bind set it.
                if (foldTitle.isNullOrBlank()) {
                    it.text = ""
                } else {
                    it.visibility = View.VISIBLE
                    it.text = foldTitle
                }
                it.setOnClickListener {
                    viewModel.expandFold()
                    bindFoldVisibility(viewModel.data)
                }
            }
            bindFoldVisibility(viewModel.data)
        }
    }

    class ShowMoreViewModel(data: IDMComponent) : BaseFloorComponent(data, "native\$showMorePaymentMethod"), FloorEventLive {
        private val foldLiveData = MutableLiveData<Event<FloorTransformer>>()
        /**
         * Appended in call order with no de-duplication; these are the floors inserted on expand.
         */
        private val items: MutableList<UltronFloorViewModel> = mutableListOf()

        fun addItems(items: List<UltronFloorViewModel>) {
            this.items.addAll(items)
        }

        override fun observeEvent(): MutableLiveData<Event<FloorTransformer>> {
            return foldLiveData
        }

        fun expandFold() {
            // Written before the event is posted, so the rebind after the tap and any later bind
            // read false and hide the row.
            data.writeFields("fold", false)

            observeEvent().postValue(Event(object : FloorTransformer {
                // Replaces this floor in the body with the collected items at its position
                override fun transform(originData: UltronData): UltronData {
                    val result = mutableListOf<UltronFloorViewModel>()
                    // For body [A, S, B], where S is this floor, and items [X, Y]: the index is 1,
                    // the filtered list is [A, B], and inserting at 1 gives [A, X, Y, B]. No S
                    // entries come before the first one, so the index stays valid in the filtered
                    // list. Any other ShowMoreViewModel is dropped as well.
                    val index = originData.bodyList.indexOfFirst { it is ShowMoreViewModel }

                    val list = originData.bodyList.filterNot { it is ShowMoreViewModel }.toMutableList()
                    result.addAll(list)
                    result.addAll(index, items)
                    // Only the body changes; every other list and the root component come straight
                    // from the original data.
                    return UltronData(
                            headerList = originData.headerList,
                            bodyList = result,
                            footerList = originData.footerList,
                            popoverList = originData.popoverList,
                            actionList = originData.actionList,
                            inlineList = originData.inlineList,
                            childrenList = originData.childrenList,
                            validateList = originData.validateList,
                            sdkList = originData.sdkList,
                            templateList = originData.templateList,
                            rootComponent = originData.rootComponent)
                }
            }))

            trackEvent("click")
        }
    }

    class ShowMoreFactory : ViewHolderCreator<PaymentShowMoreViewHolder> {

        override fun create(parent: ViewGroup,): PaymentShowMoreViewHolder {
            val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.payment_show_more_viewholder, parent, false)
            return PaymentShowMoreViewHolder(itemView)
        }
    }

}
