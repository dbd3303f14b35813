/*
 * Renders a payment-result footer with a secondary item on the left (icon plus title) and a
 * primary button on the right, both driven by button data parsed from the component's fields. The
 * view model parses that data once when it is constructed, and the holder reads it on each bind.
 * Only the sides that could be filled are shown. Every click goes back into the view model, which
 * publishes the redirect URL as a one-shot event on the LiveData returned by observeSubtitle.
 */
package com.alibaba.global.payment.ui.viewholder

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.alibaba.global.payment.sdk.viewholder.base.GBPaymentFloorViewHolder
import com.alibaba.global.payment.ui.pojo.OperationButtonGroupData
import com.taobao.android.ultron.common.model.IDMComponent
import androidx.lifecycle.MutableLiveData
import app.livedata.Event
import app.payment.floor.model.FloorSubtitleLive
import app.payment.floor.model.base.BaseFloorComponent
import app.payment.floor.model.base.FloorMarker
import app.feature.config.ViewHolderCreator
import app.res.R

class PaymentResultFooterOperationViewHolder(itemView: View) : GBPaymentFloorViewHolder<PaymentResultFooterOperationViewHolder.FooterOperationViewModel>(itemView) {

    private val leftIcon: ImageView
    private val leftTitle: TextView
    private val rightButton: TextView
    private val leftContainer: RelativeLayout

    init {
        leftContainer = itemView.findViewById(R.id.ll_left)
        leftIcon = itemView.findViewById(R.id.iv_left_icon)
        leftTitle = itemView.findViewById(R.id.tv_left_title)
        rightButton = itemView.findViewById(R.id.bt_right)
    }

    /**
     * Both sides start hidden, so a failed parse or a missing button list hides the whole row.
     * Buttons are applied in list order, so a later button of the same style overwrites the
     * earlier one's text, listeners and visibility flag; a style matching neither branch is
     * skipped.
     */
    override fun bindViewModel(viewModel: FooterOperationViewModel) {
        val foldData = viewModel.operationData
        val buttons = foldData?.buttons
        var rightVisible = false
        var leftVisible = false
        if (foldData != null && buttons != null) {
            buttons.forEach {
                when (it.parseBtnStyle()) {
                    OperationButtonGroupData.BtnStyle.SECONDARY -> {
                        leftVisible = bindLeftItem(it)
                    }
                    OperationButtonGroupData.BtnStyle.PRIMARY -> {
                        rightVisible = bindRightItem(it)
                    }
                }
            }
        }
        leftContainer.visibility = if (leftVisible) View.VISIBLE else View.GONE
        rightButton.visibility = if (rightVisible) View.VISIBLE else View.GONE
    }

    /**
     * Unlike the right button, the left side is shown even when its text is empty; only a null
     * item hides it.
     */
    private fun bindLeftItem(data: OperationButtonGroupData.ButtonItemData?): Boolean {
        if (data == null) return false
        leftTitle.text = data.text
        // A null redirectUrl makes the click do nothing.
        leftIcon.setOnClickListener { data?.redirectUrl?.let { mViewModel?.postRedirectUrl(it) } }
        leftTitle.setOnClickListener { data?.redirectUrl?.let { mViewModel?.postRedirectUrl(it) } }
        return true
    }

    private fun bindRightItem(data: OperationButtonGroupData.ButtonItemData?): Boolean {
        // Empty or null text hides the primary button and leaves its earlier text and listener as
        // they were.
        if (TextUtils.isEmpty(data?.text)) return false
        rightButton.text = data?.text
        rightButton.setOnClickListener { data?.redirectUrl?.let { mViewModel?.postRedirectUrl(it) } }
        return true
    }

    class FooterOperationViewModel(data: IDMComponent,
                                   floorName: String
    ) : BaseFloorComponent(data, floorName), FloorMarker, FloorSubtitleLive {
        private val groupData: OperationButtonGroupData?
        private val urlLiveData: MutableLiveData<Event<String>> = MutableLiveData()

        val operationData: OperationButtonGroupData?
            get() = groupData


        init {
            // Any parse failure, such as malformed JSON or a type mismatch, leaves groupData null
            // instead of failing construction.
            groupData = try {
                data.run {
                    JSON.parseObject(fields.toString(), OperationButtonGroupData::class.java)
                }
            } catch (t: Throwable) {
                null
            }
        }

        override fun observeSubtitle(): MutableLiveData<Event<String>> {
            return urlLiveData
        }

        /**
         * postValue can be called from any thread and delivers on the main thread; if several URLs
         * are posted before delivery, only the last one reaches observers.
         */
        fun postRedirectUrl(url: String) {
            observeSubtitle().postValue(Event(url))
        }
    }

    class FooterOperationViewHolderFactory : ViewHolderCreator<PaymentResultFooterOperationViewHolder> {
        override fun create(parent: ViewGroup,): PaymentResultFooterOperationViewHolder {
            val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.payment_result_footer_operation_viewholder, parent, false)
            return PaymentResultFooterOperationViewHolder(itemView)
        }
    }
}
