package com.welteria.common.uikit.algui.rounded

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import com.alibaba.aliexpress.painter.widget.RemoteImageView

/** A remote image with a border of the given colour (0: none). */
class RoundedImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RemoteImageView(context, attrs) {
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = 0
        strokeWidth = 2 * context.resources.displayMetrics.density
    }

    fun setBorderColor(color: Int) {
        borderPaint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (borderPaint.color != 0) {
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), borderPaint)
        }
    }
}
