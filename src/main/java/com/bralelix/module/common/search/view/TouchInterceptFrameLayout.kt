/*
 * A FrameLayout that can swallow every touch event, so neither it nor its children react while a
 * public flag is set.
 */
package com.bralelix.module.common.search.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

class TouchInterceptFrameLayout : FrameLayout {
    var touchIntercept = false

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(
        context, attributeSet, defStyleAttr
    )

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Returning true reports each event as consumed without ever dispatching it.
        return if (touchIntercept) true else super.dispatchTouchEvent(ev)
    }
}
