/*
 * Renders the payment-result operation area as a vertical list of button groups, and turns a
 * tapped button's redirect URL into an event. OperationViewModel parses the component's fields
 * into OperationButtonGroupData once, when it is constructed. bindViewModel clears the container
 * and rebuilds one OperationContentLayout per button, with 1px-wide, 16dp-tall spacer views
 * between them. A click calls postUrl, which posts an Event onto the LiveData returned by
 * observeSubtitle, so whatever observes that LiveData receives the URL.
 */
package com.alibaba.global.payment.ui.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.feature.config.ViewHolderCreator
import app.livedata.Event
import app.payment.floor.model.FloorSubtitleLive
import app.payment.floor.model.base.BaseFloorComponent
import app.payment.request.DisplayUtils
import com.alibaba.fastjson.JSON
import com.alibaba.global.payment.sdk.viewholder.base.GBPaymentFloorViewHolder
import com.alibaba.global.payment.ui.R
import com.alibaba.global.payment.ui.pojo.OperationButtonGroupData
import com.alibaba.global.payment.ui.widgets.OperationContentLayout
import com.taobao.android.ultron.common.model.IDMComponent
import androidx.lifecycle.MutableLiveData

/**
 * 操作区容器
 */
class PaymentResultContentOperationViewHolder(itemView: View): GBPaymentFloorViewHolder<PaymentResultContentOperationViewHolder.OperationViewModel>(itemView) {

    private val container: LinearLayout = itemView.findViewById(R.id.ll_operation_vertical)

    override fun bindViewModel(viewModel: OperationViewModel) {
        // Holders are reused, so without clearing first a rebind would append a second set of
        // buttons after the old ones.
        container.removeAllViews()
        // If fieldData or buttons is null, the container stays empty. For three buttons the
        // children end up as button, spacer, button, spacer, button.
        viewModel.fieldData?.buttons?.forEachIndexed { index, it ->
            if (index != 0) {
                // 1px wide spacer between buttons
                container.addView(View(container.context), LinearLayout.LayoutParams(1, DisplayUtils.dp2px(container.context, 16f)))
            }
            val button = OperationContentLayout(container.context).apply {
                setData(it)
                setOnItemClickListener(object : OperationContentLayout.OnItemClickListener {
                    override fun onItemClick(data: OperationButtonGroupData.ButtonItemData) {
                        // Items without a redirectUrl post nothing when tapped.
                        if (data.redirectUrl != null) {
                            viewModel.postUrl(data.redirectUrl!!)
                        }
                    }
                })
            }
            container.addView(button, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        }
    }

    class OperationViewHolderCreator: ViewHolderCreator<PaymentResultContentOperationViewHolder> {
        override fun create(parent: ViewGroup): PaymentResultContentOperationViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.payment_result_content_operation_layout, parent, false)
            return PaymentResultContentOperationViewHolder(view)
        }
    }

    class OperationViewModel constructor(component: IDMComponent, floorName: String) : BaseFloorComponent(component, floorName), FloorSubtitleLive {
        private val liveEvent = MutableLiveData<Event<String>>()
        /**
         * Any failure while parsing the fields gives null instead of throwing, and bindViewModel
         * then shows no buttons.
         */
        var fieldData: OperationButtonGroupData? = try {
            val content = component.fields.toString()
            JSON.parseObject(content, OperationButtonGroupData::class.java)
        } catch (err: Throwable) {
            null
        }

        override fun observeSubtitle(): MutableLiveData<Event<String>> {
            return liveEvent
        }

        fun postUrl(str: String) {
            // postValue may be called from any thread, and LiveData delivers the value to
            // observers later on the main thread.
            observeSubtitle().postValue(Event(str))
        }
    }
}
