/*
 * A ConstraintLayout that hands its background to a BackgroundStyler, created in each constructor.
 * Background colour, stroke width and stroke colour setters are forwarded to the styler. After
 * every layout pass, a clickable styler gets a corner radius of half the height; otherwise the
 * styler is asked to apply its background. A pressable styler makes measuring force a square once
 * the view has a size.
 */
package com.alibaba.aliexpress.res.widget.rounded

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import ui.style.BackgroundStyler

class RoundedConstrainLayout : ConstraintLayout {
    private var roundedDelegate: BackgroundStyler

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        roundedDelegate = BackgroundStyler(this, context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        roundedDelegate = BackgroundStyler(this, context, attrs)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (roundedDelegate.isClickable) {
            // For example, a view 48 pixels high gets a radius of 24.
            roundedDelegate.cornerRadius = height / 2
        } else {
            roundedDelegate.applyBackground()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The size checks mean the first measure, before any layout, uses the given specs. Later,
        // a 120x40 view is measured as exactly 120x120.
        if (roundedDelegate.isPressable && width > 0 && height > 0) {
            val size = Math.max(width, height)
            val newWidth = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
            val newHeight = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
            super.onMeasure(newWidth, newHeight)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    /**
     * Stores the colour on the styler instead of calling the superclass.
     */
    override fun setBackgroundColor(@ColorInt color: Int) {
        roundedDelegate.solidColor = color
    }

    fun setStrokeWidth(width: Float) {
        roundedDelegate.setStrokeWidth(width)
    }

    fun setStrokeColor(@ColorInt color: Int) {
        roundedDelegate.strokeColor = color
    }
}
