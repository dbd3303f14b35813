/*
 * A CoordinatorLayout behavior that places a body view between optional top and bottom sticky
 * views. A sticky view that is not floating reserves its current height: the body's layout rect
 * shrinks by it, and its bounds and scroll offsets shift by it. A floating sticky view reserves
 * nothing and overlays the body. Sticky heights are read at each call, not cached.
 */
package com.alibaba.global.floorcontainer.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.GravityCompat
import app.feature.common.FeatureToggle
import app.feature.common.FloorLog
import app.feature.adapter.GravityResolver

class BodyBehavior : NestedBehavior {
    private var topStickyView: View? = null
    private var topStickyFloating = false
    private var bottomStickyView: View? = null
    private var bottomStickyFloating = false
    /**
     * When false, layoutChild moves the rect up by parent top padding plus the top sticky height,
     * so the body is placed as if those were absent.
     */
    private var inParent = true

    /**
     * The rects are created on first use and reused on every layout pass instead of allocating new
     * ones.
     */
    private val tempRectLazy = lazy {
        Rect()
    }
    private val tempRect2Lazy = lazy {
        Rect()
    }
    private val tempRect: Rect
        get() = tempRectLazy.value
    private val tempRect2: Rect
        get() = tempRect2Lazy.value

    constructor()
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    fun setInParent(inParent: Boolean) {
        this.inParent = inParent
    }


    fun setTopSticky(view: View?, floating: Boolean) {
        topStickyView = view
        topStickyFloating = floating
    }

    fun setBottomSticky(view: View?, floating: Boolean) {
        bottomStickyView = view
        bottomStickyFloating = floating
    }

    /**
     * Measurement ignores the sticky heights; they only shrink the rect used in layoutChild.
     */
    override fun onMeasureChild(
        parent: CoordinatorLayout,
        child: View,
        parentWidthMeasureSpec: Int,
        widthUsed: Int,
        parentHeightMeasureSpec: Int,
        heightUsed: Int
    ): Boolean {
        // 交给CoordinatorLayout默认测量
        return false
    }

    override fun layoutChild(parent: CoordinatorLayout, child: View, layoutDirection: Int) {
        val lp = child.layoutParams as CoordinatorLayout.LayoutParams
        // Example: parent height 1000, no padding or margins, non-floating top sticky 100 and
        // bottom sticky 50 give a rect from top 100 to bottom 950.
        val parentRc = tempRect.apply {
            set(
                parent.paddingLeft + lp.leftMargin,
                parent.paddingTop + topOffset2 + lp.topMargin,
                parent.width - parent.paddingRight - lp.rightMargin,
                parent.height - parent.paddingBottom - bottomOffset - lp.bottomMargin
            )
            if (!inParent) {
                // In the example above the rect becomes top 0 to bottom 850, keeping its height.
                offset(0, -(parent.paddingTop + this@BodyBehavior.topOffset2))
            }
        }

        val outRc = tempRect2
        // The child's measured size is positioned inside parentRc by its resolved gravity, with
        // the result written into outRc.
        GravityResolver.resolveGravity(lp.gravity)
            .let { GravityCompat.apply(it, child.measuredWidth, child.measuredHeight, parentRc, outRc, layoutDirection) }
        child.layout(outRc.left, outRc.top, outRc.right, outRc.bottom)
        // Debug builds only; the gravity is resolved a second time just for the log.
        if (FeatureToggle.isDebug()) {
            FloorLog.d(
                "BodyBehavior", "${child.getTag()}: layoutChild, " +
                        "gravity: ${GravityResolver.resolveGravity(lp.gravity)}, " +
                        "measuredHeight: ${child.measuredHeight}, " +
                        "parentRc: $parentRc, " +
                        "outRc: $outRc"
            )
        }
    }


    override fun getTopBound(parent: CoordinatorLayout, child: View): Int {
        // The top bound moves down by the top sticky height and the bottom bound up by the bottom
        // one.
        return super.getTopBound(parent, child) + topOffset2
    }

    override fun getBottomBound(parent: CoordinatorLayout, child: View): Int {
        return super.getBottomBound(parent, child) - bottomOffset
    }

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        // As dependencies, the sticky views are laid out before this child, so their heights are
        // current when the offsets are read.
        return dependency == topStickyView || dependency == bottomStickyView || super.layoutDependsOn(parent, child, dependency)
    }

    override fun getOffsetToBottom(parent: CoordinatorLayout, child: View, target: View): Int {
        // The offset to bottom gains the bottom sticky height and the offset to top loses the top
        // one, matching the shifted bounds.
        return super.getOffsetToBottom(parent, child, target) + bottomOffset
    }

    override fun getOffsetToTop(parent: CoordinatorLayout, child: View, target: View): Int {
        return super.getOffsetToTop(parent, child, target) - topOffset2
    }

    // 底部吸附视图不浮动时占用的高度
    val bottomOffset: Int
        get() = if (!bottomStickyFloating) {
            // A floating or absent bottom sticky view reserves 0.
            bottomStickyView?.height ?: 0
        } else 0

    // 顶部吸附视图不浮动时占用的高度
    private val topOffset2: Int
        get() = if (!topStickyFloating) {
            topStickyView?.height ?: 0
        } else 0

    /**
     * Public access to the private top sticky height.
     */
    fun getStickyOffset(): Int = topOffset2

    fun setFloating(iSFloating: Boolean) {

    }
}
