/*
 * Binds a titled single-choice list from the component's selectList_. It forwards a picked item to
 * the component by its id and hides the title whenever its text ends up empty.
 */
package com.alibaba.global.payment.ui.viewholder

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import app.payment.floor.actions.RadioSelectComponent
import com.alibaba.global.payment.sdk.viewholder.base.GBPaymentFloorViewHolder
import com.alibaba.global.payment.ui.pojo.RadioSelectList
import com.alibaba.global.payment.ui.widgets.RadioSelectListView

class PaymentRadioSelectListViewHolder(itemView: View) :
    GBPaymentFloorViewHolder<RadioSelectComponent>(itemView) {
    lateinit var titleView: TextView
    lateinit var selectListView: RadioSelectListView
    /**
     * The view is hidden for null text or text whose string form is empty, so a title of "" gives
     * GONE and "Pay" gives VISIBLE.
     */
    private fun updateTextVisibility(textView: TextView?) {
        if (textView == null) {
            return
        }
        if (textView.text != null && TextUtils.isEmpty(textView.text.toString())) {
            textView.visibility = View.GONE
        } else if (textView.text == null) {
            textView.visibility = View.GONE
        } else {
            textView.visibility = View.VISIBLE
        }
    }

    override fun bindViewModel(viewModel: RadioSelectComponent) {
        // A null list clears the title and the list data but keeps any change listener set by an
        // earlier bind.
        if (viewModel.selectList_ == null) {
            titleView!!.text = null
            selectListView!!.setData(null)
        } else {
            val selectList = viewModel.selectList_
            titleView!!.text = selectList?.title
            selectListView!!.setOnSelectedChangeListener(object :
                RadioSelectListView.OnSelectedChangeListener {
                override fun onSelected(value: RadioSelectList.Item?) {
                    // Items without an id are ignored, so selectItem never receives null.
                    if (value != null && value.id != null) {
                        viewModel.selectItem(value.id)
                    }
                }
            })
            selectListView.setData(viewModel.selectList_)
        }
        // Runs after both branches so the title's visibility follows whatever text was just set.
        updateTextVisibility(titleView)
    }
}
