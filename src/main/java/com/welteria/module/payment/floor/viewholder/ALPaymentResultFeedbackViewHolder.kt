/*
 * Extends the result feedback holder with a flag image. After the base class binds, the image is
 * picked from fieldData's state.
 */
package com.welteria.module.payment.floor.viewholder

import android.view.View
import android.widget.ImageView

import com.alibaba.global.payment.ui.viewholder.PaymentResultFeedbackViewHolder
import com.welteria.module.payment.R

class ALPaymentResultFeedbackViewHolder(view: View) : PaymentResultFeedbackViewHolder(view) {
    private val flagView2 = itemView.findViewById<ImageView>(R.id.iv_payment_result_flag)

    override fun bindViewModel(viewModel: PaymentResultFeedbackViewHolder.FeedbackViewModel) {
        super.bindViewModel(viewModel)
        // The flag is updated only when fieldData is set; otherwise it keeps whatever state the
        // layout or a previous bind left.
        viewModel.fieldData?.let { data ->
            if ("SUCCESS" == data.state) {
                flagView2.visibility = View.VISIBLE
                // "SUCCESS" is shown with the active_dot image. The comparison puts the literal
                // first, so a null state falls through safely.
                flagView2.setImageResource(R.drawable.active_dot)
            } else if ("FAIL" == data.state) {
                flagView2.visibility = View.VISIBLE
                flagView2.setImageResource(R.drawable.dot)
            } else {
                // Any state other than SUCCESS or FAIL, including null, gets the same visible dot
                // as FAIL.
                flagView2.visibility = View.VISIBLE
                flagView2.setImageResource(R.drawable.dot)
            }
        }
    }
}
