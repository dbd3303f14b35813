/*
 * Drives the countdown text of a PaymentResultFeedbackViewHolder. Each tick formats the holder's
 * contentTemplate with the remaining duration and writes it into contentView, and onFinish writes
 * a zero duration. Each callback first checks that the item view is still attached to the window;
 * if it is not, the tick does nothing but cancel the timer, so a detached holder gets no further
 * updates.
 */
package com.alibaba.global.payment.ui.viewholder

import android.os.CountDownTimer
import android.text.Html
import app.state.AppContextHolder
import app.ui.util.TimeFormatUtils
import java.text.MessageFormat

class ReminderCountDownTimer(millisInFuture: Long, countDownInterval: Long, private val holder: PaymentResultFeedbackViewHolder) : CountDownTimer(millisInFuture, countDownInterval) {
    override fun onTick(millisUntilFinished: Long) {
        if (holder.itemView.isAttachedToWindow) {
            holder.contentView.text = AppContextHolder.context?.let { context -> Html.fromHtml(MessageFormat.format(holder.contentTemplate, TimeFormatUtils.formatDuration(context, millisUntilFinished))) } ?: ""
        } else {
            this.cancel()
        }
    }

    override fun onFinish() {
        if (holder.itemView.isAttachedToWindow) {
            holder.contentView.text = AppContextHolder.context?.let { context -> Html.fromHtml(MessageFormat.format(holder.contentTemplate, TimeFormatUtils.formatDuration(context, 0L))) } ?: ""
        }
        this.cancel()
    }
}
