/*
 * Draws a line from a component's raw fields. bgColorValue is parsed as a color, height sets the
 * line's thickness, and leftOffset and rightOffset become its side margins, all converted through
 * DisplayUtils.dp2px. lineView then gets new FrameLayout parameters that fill the parent's width.
 */
package com.alibaba.global.payment.ui.viewholder

import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import app.payment.floor.model.base.BaseFloorComponent
import com.taobao.android.ultron.common.model.IDMComponent
import app.payment.request.DisplayUtils
import com.alibaba.global.payment.sdk.viewholder.base.GBPaymentFloorViewHolder

/**
 * lineView must be assigned before bind or bind throws.
 */
class PaymentLineViewHolder(itemView: View) :
    GBPaymentFloorViewHolder<PaymentLineViewHolder.LineViewModel>(itemView) {
    lateinit var lineView: View

    override fun bindViewModel(viewModel: LineViewModel) {
        // With null fields the bind does nothing, and the line keeps its earlier look.
        val data = viewModel.data.fields
        if (data != null) {
            val bgColorValue = data.getString("bgColorValue")
            val viewHeight = data.getFloat("height")
            val leftOffset = data.getFloat("leftOffset")
            val rightOffset = data.getFloat("rightOffset")
            // Invalid colors or missing sizes are ignored
            try {
                lineView.setBackgroundColor(Color.parseColor(bgColorValue))
                lineView.layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    DisplayUtils.dp2px(itemView.context, viewHeight)
                ).apply {
                    leftMargin = DisplayUtils.dp2px(itemView.context, leftOffset)
                    rightMargin = DisplayUtils.dp2px(itemView.context, rightOffset)
                }
            } catch (ignored: Throwable) {
            }
        }
    }

    /**
     * Carries the component unchanged. The holder reads its fields directly through
     * viewModel.data.fields.
     */
    class LineViewModel(component: IDMComponent, floorName: String) : BaseFloorComponent(component, floorName)
}
