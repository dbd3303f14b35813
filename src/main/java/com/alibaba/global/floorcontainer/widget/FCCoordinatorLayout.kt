/*
 * A CoordinatorLayout that lets a listener take over drawing of each child. After each layout, if
 * the last BodyBehavior child leaves free space at the bottom while the first sits above the top
 * edge, the first child's top offset is raised.
 */
package com.alibaba.global.floorcontainer.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import androidx.annotation.AttrRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.util.nullsafe.letIfAllNotNull2
import kotlin.math.min

class FCCoordinatorLayout : CoordinatorLayout {
    var onDrawChildListener: ((Canvas, View, Long) -> Boolean)? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, @AttrRes defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun drawChild(canvas: Canvas, child: View, drawingTime: Long): Boolean {
        // When a listener is set, its result is returned and super.drawChild is not called, so the
        // listener must draw the child itself.
        return onDrawChildListener?.invoke(canvas, child, drawingTime) ?: super.drawChild(canvas, child, drawingTime)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // 收集可见且使用BodyBehavior的子View
        val list = (0 until childCount)
            .map { getChildAt(it) }
            .filter { it.visibility == VISIBLE }
            .mapNotNull {
                // Returning null from the elvis drops children whose behavior is not a
                // BodyBehavior; the list keeps child order.
                it to ((it.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior as? BodyBehavior ?: return@mapNotNull null)
            }

        // 底部有剩余空间且首个视图顶部下方有空隙时, 调整首个视图的偏移
        letIfAllNotNull2(list.firstOrNull(), list.lastOrNull()) { head, tail ->
            val bottomLp = tail.first.layoutParams as CoordinatorLayout.LayoutParams
            // Example: height 1000, no padding or margins, tail bottom 800 and bottomOffset 50
            // give redundantBottom 150.
            val redundantBottom = (height - paddingBottom - bottomLp.bottomMargin) - (tail.first.bottom + tail.second.bottomOffset)
            if (redundantBottom > 0) {
                val redundantTop = (paddingTop + bottomLp.topMargin) - head.first.top
                if (redundantTop > 0) {
                    // With head top -60, redundantTop is 60 and the offset grows by min(60, 150) =
                    // 60. Head and tail may be the same child.
                    head.second.setTopOffset(head.second.getTopOffset() + min(redundantTop, redundantBottom))
                }
            }
        }
    }
}
