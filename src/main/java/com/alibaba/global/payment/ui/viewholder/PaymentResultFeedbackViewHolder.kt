/*
 * Shows the payment-result header: a status icon chosen from the state, an optional title, and
 * content text that may hold a live countdown. When the content contains {0}, bindViewModel builds
 * contentTemplate by replacing it with the reminderTime string. It then starts a
 * ReminderCountDownTimer toward timeStamp, read as seconds, and the timer rewrites contentView
 * about once a second. contentTemplate and contentView are internal so that the timer can reach
 * them. A detach listener cancels and drops the timer. FeedbackParser accepts native$feedback
 * components, and FeedbackViewModel parses their fields once.
 */
package com.alibaba.global.payment.ui.viewholder

import android.os.CountDownTimer
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.feature.config.ViewHolderCreator
import app.payment.floor.model.base.BaseFloorComponent
import app.payment.request.ValidationHelper
import app.state.AppContextHolder
import app.ui.util.TimeFormatUtils
import com.alibaba.fastjson.JSON
import com.alibaba.global.payment.sdk.floorcontainer.UltronParser
import com.alibaba.global.payment.sdk.viewholder.base.GBPaymentFloorViewHolder
import com.alibaba.global.payment.ui.R
import com.alibaba.global.payment.ui.pojo.FeedbackData
import com.taobao.android.ultron.common.model.IDMComponent
import floor.parse.UltronFloorViewModel
import java.text.MessageFormat

open class PaymentResultFeedbackViewHolder(itemView: View): GBPaymentFloorViewHolder<PaymentResultFeedbackViewHolder.FeedbackViewModel>(itemView) {

    private var timer: CountDownTimer? = null
    /**
     * Milliseconds from now until the deadline. It is written only when timeStamp parses as a
     * number.
     */
    private var remainingMillis: Long = 0
    internal var contentTemplate: String? = null

    private val flagView: ImageView = itemView.findViewById(R.id.iv_payment_result_flag)
    private val titleView: TextView = itemView.findViewById(R.id.tv_payment_result_title)
    internal val contentView: TextView = itemView.findViewById(R.id.tv_payment_result_content)

    init {
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(view: View?) {
            }

            // Cancelling here stops ticks from writing into a view that has left the window.
            // Reattaching does not restart the countdown; only a new bind starts a timer.
            override fun onViewDetachedFromWindow(view: View?) {
                timer?.cancel()
                timer = null
            }
        })
    }

    override fun bindViewModel(viewModel: FeedbackViewModel) {
        viewModel.fieldData?.let {
            // Any state other than SUCCESS or FAIL, including null, shows the pending icon.
            if ("SUCCESS" == it.state) {
                flagView.visibility = View.VISIBLE
                flagView.setImageResource(R.drawable.ic_payment_result_success)
            } else if ("FAIL" == it.state) {
                flagView.visibility = View.VISIBLE
                flagView.setImageResource(R.drawable.ic_payment_result_fail)
            } else {
                flagView.visibility = View.VISIBLE
                flagView.setImageResource(R.drawable.ic_payment_result_pending)
            }
            if (!TextUtils.isEmpty(it.title)) {
                titleView.visibility = View.VISIBLE
                titleView.text = it.title
            } else {
                titleView.visibility = View.GONE
            }
            if (!TextUtils.isEmpty(it.content)) {
                this.contentView.visibility = View.VISIBLE
                // Only the literal {0} selects the countdown path.
                if (it.content.contains("{0}")) {
                    contentTemplate = it.content.replace("{0}", itemView.context.getString(R.string.reminderTime))
                    // 倒计时
                    try {
                        // timeStamp is in seconds, so it is multiplied by 1000 before subtracting
                        // the current time. For example, a deadline 60 s from now gives 60,000 ms,
                        // which is about sixty one-second ticks.
                        remainingMillis = it.timeStamp.toLong() * 1000 - System.currentTimeMillis()
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                    }
                    if (remainingMillis > 0) {
                        timer = ReminderCountDownTimer(remainingMillis, 1000, this)
                        timer?.start()
                    } else {
                        // When the deadline has already passed, the template is formatted once
                        // with a zero duration. If AppContextHolder.context is null, the text
                        // becomes empty.
                        this.contentView.text = AppContextHolder.context?.let { context -> Html.fromHtml(MessageFormat.format(contentTemplate, TimeFormatUtils.formatDuration(context, 0L))) } ?: ""
                    }
                } else {
                    // Content without the placeholder is shown as plain HTML, and no timer is
                    // started.
                    this.contentView.text = Html.fromHtml(it.content)
                }

            } else {
                this.contentView.visibility = View.GONE
            }
        }
    }

    class FeedbackViewHolderCreator: ViewHolderCreator<PaymentResultFeedbackViewHolder> {
        override fun create(parent: ViewGroup): PaymentResultFeedbackViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.payment_result_feedback_item, parent, false)
            // Inflates with attachToRoot false so that the RecyclerView-style parent can add the
            // view itself.
            return PaymentResultFeedbackViewHolder(view)
        }
    }

    class FeedbackViewModel constructor(component: IDMComponent, floorName: String) : BaseFloorComponent(component, floorName) {
        var fieldData: FeedbackData? = try {
            JSON.parseObject(component.fields.toString(), FeedbackData::class.java)
        } catch (err: Throwable) {
            null
        }
    }

    class FeedbackParser: UltronParser.ComponentParser {
        override fun parse(component: IDMComponent): UltronFloorViewModel? {
            if (ValidationHelper.isComponentTag("native\$feedback", component)) {
                return FeedbackViewModel(component, "native\$feedback")
            }
            return null
        }
    }
}
