/*
 * Shows a selectable list floor: a title and a MultipleLinesSingleSelectContainer, both filled
 * from a SingleSelectedList that the view model parses out of the component's fields. When the
 * user picks an item, the holder's listener calls SingleSelectViewModel.selectItem. That method
 * writes the chosen id into the component, mirrors it into the parsed list, posts the view model
 * as an Event on the LiveData returned by observeAmount, and tracks a click. collectData later
 * reads the id back from the component fields. SingleSelectParser creates the view model only for
 * components tagged native$selectList, and the factory inflates the matching layout.
 */
package com.alibaba.global.payment.ui.viewholder

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.livedata.Event
import app.feature.config.ViewHolderCreator
import floor.parse.UltronFloorViewModel
import app.payment.floor.model.FloorAmountLive
import app.payment.floor.model.base.BaseFloorComponent
import app.payment.request.ValidationHelper.isComponentTag
import app.res.ids2.LayoutRes2
import app.res.ids2.ViewIds
import com.alibaba.fastjson.JSON
import com.alibaba.global.payment.sdk.floorcontainer.UltronParser
import com.alibaba.global.payment.sdk.viewholder.base.GBPaymentFloorViewHolder
import com.alibaba.global.payment.ui.pojo.SingleSelectedList
import com.alibaba.global.payment.ui.widgets.MultipleLinesSingleSelectContainer
import com.alibaba.global.payment.ui.widgets.SingleSelectSingleItemContainer
import com.taobao.android.ultron.common.model.IDMComponent
import androidx.lifecycle.MutableLiveData

class PaymentSingleSelectViewHolder(itemView: View) :
    GBPaymentFloorViewHolder<PaymentSingleSelectViewHolder.SingleSelectViewModel>(itemView) {

    private val titleView: TextView = itemView.findViewById(ViewIds.tv_title)
    private val selectContainer: MultipleLinesSingleSelectContainer =
        itemView.findViewById(ViewIds.mlssc_container)

    // Hides the text view when it has no text to show.
    fun hideIfEmpty(textView: TextView?) {
        if (textView == null) {
            return
        }
        // Empty text and null text both lead to GONE; any other text sets VISIBLE again, which
        // matters when a hidden recycled holder is bound to a list that has a title.
        if (textView.text != null && TextUtils.isEmpty(textView.text.toString())) {
            textView.visibility = View.GONE
        } else if (textView.text == null) {
            textView.visibility = View.GONE
        } else {
            textView.visibility = View.VISIBLE
        }
    }

    override fun bindViewModel(viewModel: SingleSelectViewModel) {

        // A null list means the fields could not be parsed, so the title and container are cleared
        // and a reused holder shows nothing stale.
        if (viewModel.selectedList == null) {
            titleView.text = null
            selectContainer.setData(null)
        } else {
            titleView.text = viewModel.selectedList?.title
            selectContainer.setOnSelectedChangeListener(object :
                SingleSelectSingleItemContainer.SelectedChangeListener {
                override fun onItemSelected(item: SingleSelectedList.Item) {

                    viewModel.selectItem(item.id)
                }
            })
            selectContainer.setData(viewModel.selectedList)
        }
        // Runs after both branches, so a null or empty title always ends up hidden.
        hideIfEmpty(titleView)
    }

    class SingleSelectViewHolderFactory : ViewHolderCreator<PaymentSingleSelectViewHolder> {
        override fun create(parent: ViewGroup): PaymentSingleSelectViewHolder {
            return PaymentSingleSelectViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    LayoutRes2.singleSelectHolder,
                    parent,
                    false
                )
            )
        }
    }


    class SingleSelectViewModel(var component: IDMComponent, floorName: String) :
        BaseFloorComponent(component, floorName), FloorAmountLive {

        /**
         * Backing LiveData handed out by observeAmount; selectItem posts this view model on it
         * after each pick.
         */
        val resultLiveData: MutableLiveData<Event<UltronFloorViewModel>> =
            MutableLiveData()
        /**
         * Parsed once when the view model is built; any parse exception is swallowed and yields
         * null, which bindViewModel treats as having no list.
         */
        val selectedList =
            runCatching {
                JSON.parseObject(
                    component.fields.toString(),
                    SingleSelectedList::class.java
                )
            }.getOrNull()

        override fun observeAmount(): MutableLiveData<Event<UltronFloorViewModel>> {
            return resultLiveData
        }

        fun selectItem(selectId: String) {
            component.record()
            component.writeFields("selectedId", selectId)
            // Keeps the parsed copy in step with the component field, so rebinding the same view
            // model shows the new choice.
            selectedList?.selectedId = selectId
            // postValue delivers the Event to observers on the main thread.
            observeAmount().postValue(Event(this))
            trackEvent("click")
        }

        /**
         * Always reports success; selectedId is read from the component fields, so it is null if
         * they hold no selectedId.
         */
        override fun collectData(resultAction: ((Boolean, Map<String, Any?>?) -> Unit)) {
            component.record()
            resultAction.invoke(
                true,
                mapOf(
                    "showEdit" to true,
                    "collectParams" to mapOf("selectedId" to component.fields["selectedId"])
                )
            )
        }

        override fun validate(resultAction: ((Boolean, Any?) -> Unit)) {
            super.validate(resultAction)
        }
    }

    class SingleSelectParser : UltronParser.ComponentParser {
        override fun parse(component: IDMComponent): UltronFloorViewModel? {
            // Returns null for any component without this tag.
            return if (isComponentTag("native\$selectList", component)) {
                SingleSelectViewModel(
                    component,
                    "native\$selectList"
                )
            } else null
        }
    }
}
