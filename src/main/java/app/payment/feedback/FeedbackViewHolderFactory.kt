/*
 * Creates the feedback view holder for payment results: it inflates the feedback item layout with
 * attachToRoot false, so the parent only supplies layout params, then wraps the view in
 * ALPaymentResultFeedbackViewHolder.
 */
package app.payment.feedback

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.common.res.LayoutIds
import app.feature.config.ViewHolderCreator
import com.alibaba.global.payment.ui.viewholder.PaymentResultFeedbackViewHolder
import com.welteria.module.payment.floor.viewholder.ALPaymentResultFeedbackViewHolder

class FeedbackViewHolderFactory : ViewHolderCreator<PaymentResultFeedbackViewHolder> {

    override fun create(parent: ViewGroup): PaymentResultFeedbackViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(
                LayoutIds.alPaymentResultFeedbackItem, parent, false
            )
        return ALPaymentResultFeedbackViewHolder(view)
    }
}
