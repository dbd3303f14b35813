/*
 * Stacks the CoordinatorLayout children that carry a NestedBehavior into one vertical chain and
 * routes a single nested scroll gesture across them. Each such child depends on the nearest
 * earlier sibling with the same behavior and is offset to that sibling's bottom, so moving the top
 * offset of the first chained child moves the whole chain. Before an inner view scrolls,
 * onNestedPreScroll shifts the chain until the scrolling child is inside its bounds. After it
 * scrolls, onNestedScroll spends the unconsumed distance on the chain and hands any rest to a
 * neighbouring child's ScrollHelper, which scrolls that child's inner scroller, measures the real
 * distance with listeners and feeds the shortfall back into onNestedScroll.
 */
package com.alibaba.global.floorcontainer.widget

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.NestedScrollingChild2
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.feature.common.FeatureToggle
import app.feature.common.FloorLog
import app.feature.adapter.FloorBehaviors

/**
 * Each instance serves one child, but chain moves go through the behavior of the first chained
 * child and leftover scroll goes through a neighbour's behavior, both found by walking the
 * parent's children.
 */
open class NestedBehavior : ViewOffsetBehavior<View> {

    /**
     * Created on the first layout for the child handed in then, and read by other instances when
     * they pass leftover scroll to this child; while it is null, leftover aimed here stops the
     * target instead.
     */
    private var scrollHelper: ScrollHelper? = null

    constructor() : super()

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Picks the view that really scrolls inside a child: the view itself if it is a RecyclerView
     * or ScrollView, else the innermost scroller of the current page of a ViewPager among its
     * direct children, else the view unchanged. The page is the ViewPager child whose index equals
     * currentItem, used only when that index is below the child count.
     */
    private fun findCurrentScroll(view: View): View {

        if (view is RecyclerView || view is ScrollView) {
            return view
        }
        if (view is ViewGroup) {
            for (index in 0 until view.childCount) {

                val childView = view.getChildAt(index)
                if (childView != null && childView is ViewPager) {
                    val viewPager: ViewPager = childView
                    if (viewPager.currentItem < viewPager.childCount) {
                        val currentPager = viewPager.getChildAt(viewPager.currentItem)
                        if (FeatureToggle.isEnabled())
                            FloorLog.info(
                                "NestedBehavior",
                                "findCurrentScroll childView childView = ${currentPager.javaClass.simpleName}"
                            )
                        return findInnermostChild(currentPager)
                    }
                }

            }
        }
        return view

    }

    /**
     * A null child makes indexOfChild return -1, so the search starts at index 0 and returns the
     * earliest chained child.
     */
    private fun findFirstNestedBehavior(coordinatorLayout: CoordinatorLayout): NestedBehavior? {
        return findNestedBehaviorInDirection(null, coordinatorLayout, 1)
    }

    /**
     * Highest allowed top edge for the child, e.g. paddingTop 10 and topMargin 6 give 16; params
     * that are not CoordinatorLayout params count as zero margin.
     */
    open fun getTopBound(parent: CoordinatorLayout, child: View): Int {
        val lp = child.layoutParams as? CoordinatorLayout.LayoutParams
        return parent.paddingTop + (lp?.topMargin ?: 0)
    }

    /**
     * Lowest allowed bottom edge, e.g. height 1000, paddingBottom 20 and bottomMargin 10 give 970.
     */
    open fun getBottomBound(parent: CoordinatorLayout, child: View): Int {
        val lp = child.layoutParams as? CoordinatorLayout.LayoutParams
        return parent.height - parent.paddingBottom - (lp?.bottomMargin ?: 0)
    }

    /**
     * Depending only on the nearest earlier chained sibling makes CoordinatorLayout call
     * onDependentViewChanged whenever that sibling moves, which keeps the chain in child order.
     */
    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        return findSiblingInDirection(child, parent, -1) == dependency
    }

    // Reaching the coordinator layout or the top of the hierarchy also counts as a match.
    private fun isDescendant(coordinatorLayout: CoordinatorLayout, target: View?, child: View?): Boolean {
        // Climbs one parent at a time from target; a parent that is not a View, such as the view
        // root, ends the walk like null.
        var curTarget: View? = target
        while (true) {
            if (curTarget == child) {
                return true
            }
            val parent = curTarget?.parent
            curTarget = if (parent is View) parent else null
            if (curTarget == coordinatorLayout || curTarget == null) {
                return true
            }
        }
    }

    /**
     * Follows only the first child at each level until a RecyclerView or ScrollView is met; a leaf
     * or empty group is returned as is.
     */
    private fun findInnermostChild(view: View): View {
        if (view is RecyclerView || view is ScrollView) {
            return view
        }
        if (view is ViewGroup && view.childCount > 0) {
            return findInnermostChild(view.getChildAt(0))
        }
        return view
    }

    /**
     * Largest amount by which any visible chained child extends below the parent's content bottom,
     * never below 0 because the maximum starts there. Example: height 1000, no padding, a child
     * bottom of 1300 with no margin gives 300.
     */
    private fun getMaxOffsetToBottom(parent: CoordinatorLayout, target: View): Int {
        val count = parent.childCount
        var maxOffset = 0
        for (i in 0 until count) {
            val child = parent.getChildAt(i)
            if (child.visibility == View.GONE) {
                continue
            }
            val behavior = FloorBehaviors.getBehavior(child) as? NestedBehavior ?: continue
            val offset = behavior.getOffsetToBottom(parent, child, target)
            maxOffset = Math.max(offset, maxOffset)
        }
        return maxOffset
    }

    /**
     * Positive when the child's bottom plus margin lies below the parent's bottom padding edge;
     * the cast expects CoordinatorLayout.LayoutParams.
     */
    open fun getOffsetToBottom(parent: CoordinatorLayout, child: View, target: View): Int {
        val lp = child.layoutParams as CoordinatorLayout.LayoutParams
        return child.bottom + lp.bottomMargin - (parent.height - parent.paddingBottom)
    }

    /**
     * The most negative distance by which a visible chained child's top sits above the parent's
     * content top, capped at 0. Example: a child top of -200 with no margin or padding gives -200.
     */
    private fun getMinOffsetToTop(parent: CoordinatorLayout, target: View): Int {
        val count = parent.childCount
        var minOffset = 0
        for (i in 0 until count) {
            val child = parent.getChildAt(i)
            if (child.visibility == View.GONE) {
                continue
            }
            val behavior = FloorBehaviors.getBehavior(child) as? NestedBehavior ?: continue
            val offset = behavior.getOffsetToTop(parent, child, target)
            minOffset = Math.min(offset, minOffset)
        }
        return minOffset
    }

    /**
     * Negative when the child's top minus its margin is above the parent's top padding edge.
     */
    open fun getOffsetToTop(parent: CoordinatorLayout, child: View, target: View): Int {
        val lp = child.layoutParams as CoordinatorLayout.LayoutParams
        return child.top - lp.topMargin - parent.paddingTop
    }

    /**
     * Places this child right under its chained predecessor by setting its top offset to the
     * predecessor's bottom; a dependency without a NestedBehavior reports no change.
     */
    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        val behavior = FloorBehaviors.getBehavior(dependency)
        return if (behavior is NestedBehavior) setTopOffset(dependency.bottom) else false
    }

    /**
     * On ACTION_DOWN every child's scroll and fling is stopped, so a running fling ends as soon as
     * the user touches; returning false means the behavior never takes the touch stream itself.
     */
    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: View, ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val count = parent.childCount
            for (i in 0 until count) {
                val childAt = parent.getChildAt(i)
                tryToStopScroll(childAt)
                if (FeatureToggle.isEnabled())
                    FloorLog.info("NestedBehavior", "onInterceptTouchEvent")
            }
        }
        return false
    }

    /**
     * After the base layout, the helper is created once and dependency offsets are reapplied so
     * the child sits under its predecessor right after each layout pass.
     */
    override fun onLayoutChild(parent: CoordinatorLayout, child: View, layoutDirection: Int): Boolean {
        val handled = super.onLayoutChild(parent, child, layoutDirection)

        if (FeatureToggle.isEnabled())
            FloorLog.info("NestedBehavior", "onLayoutChild = ${child.javaClass.simpleName}")
        if (scrollHelper == null) {
            scrollHelper = ScrollHelper(child)
        }
        parent.getDependencies(child).forEach { onDependentViewChanged(parent, child, it) }
        return handled
    }

    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int,
    ) {
        if ((isDescendant(coordinatorLayout, target, child) || child == target) && dy != 0) {
            var offset = 0
            // Toward the start: if the child's top is above its top bound the chain moves down
            // first, never further than dy. Example: dy -50, child.top -20 and bound 0 give offset
            // -20.
            if (dy < 0) {
                val topBound = getTopBound(coordinatorLayout, child)
                if (child.top < topBound) {
                    offset = Math.max(dy, child.top - topBound)
                }
            } else {
                // Toward the end: if the child pokes out below its bottom bound the chain moves up
                // first. Example: dy 50, bottom 1030 and bound 1000 give 30, leaving 20 for the
                // inner view.
                val bottomBound = getBottomBound(coordinatorLayout, child)
                if (child.bottom > bottomBound) {
                    offset = Math.min(dy, child.bottom - bottomBound)
                }
            }
            if (offset != 0) {
                val nestedBehavior = findFirstNestedBehavior(coordinatorLayout)
                // The chain moves by subtracting offset from the first chained child's top offset;
                // consumed is set only when setTopOffset returns true, otherwise the inner view
                // gets the whole dy.
                if (nestedBehavior != null && nestedBehavior.setTopOffset(nestedBehavior.getTopOffset() - offset)) {
                    consumed[1] = offset
                }
            }
        }
        if (FeatureToggle.isEnabled()) {
            val message =
                "${child.tag}: onNestedPreScroll, target: ${target.tag}, dy: $dy, consumed: ${consumed[1]}"
            if (type == ViewCompat.TYPE_NON_TOUCH)
                FloorLog.verbose("NestedBehavior", message)
            else
                FloorLog.debug("NestedBehavior", message)
        }
    }

    override fun onNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int,
    ) {
        if (FeatureToggle.isEnabled()) {
            val message =
                "${child.tag}: onNestedScroll, target: ${target.tag}, dyConsumed: $dyConsumed, dyUnconsumed: $dyUnconsumed"
            if (type == ViewCompat.TYPE_NON_TOUCH)
                FloorLog.verbose("NestedBehavior", message)
            else
                FloorLog.debug("NestedBehavior", message)
        }
        if ((isDescendant(coordinatorLayout, target, child) || child == target) && dyUnconsumed != 0) {
            var dyRemain = dyUnconsumed
            // The chain takes only as much as still hangs outside the parent: toward the start it
            // is limited by getMinOffsetToTop, toward the end by getMaxOffsetToBottom. Example:
            // dyUnconsumed -100 with a minimum offset of -40 gives dy -40 and leaves dyRemain -60.
            val dy =
                if (dyUnconsumed < 0) Math.max(dyUnconsumed, getMinOffsetToTop(coordinatorLayout, child))
                else Math.min(dyUnconsumed, getMaxOffsetToBottom(coordinatorLayout, child))
            if (dy != 0) {
                val nestedBehavior = findFirstNestedBehavior(coordinatorLayout)
                if (nestedBehavior != null && nestedBehavior.setTopOffset(nestedBehavior.getTopOffset() - dy)) {
                    dyRemain -= dy
                }
            }

            // What is left over is passed on to the neighbouring behavior in the scroll direction.
            if (dyRemain != 0) {
                // Direction -1 picks the previous chained sibling for scroll toward the start and
                // +1 the next one toward the end; with the numbers above, -60 goes to the previous
                // sibling's ScrollHelper.
                val nestedBehavior =
                    findNestedBehaviorInDirection(
                        child,
                        coordinatorLayout,
                        if (dyRemain < 0) -1 else 1
                    )
                if (nestedBehavior != null && nestedBehavior.scrollHelper != null) {
                    nestedBehavior.scrollHelper!!.scrollBy(coordinatorLayout, target, dxUnconsumed, dyRemain)
                } else {
                    // With no neighbour to take the rest, the target's scrolling is stopped, which
                    // ends a fling at the end of the chain.
                    tryToStopScroll(target)
                }
            }
            if (FeatureToggle.isEnabled()) {
                val message =
                    "${child.tag}: onNestedScroll, top: ${coordinatorLayout.paddingTop}, child.top: ${child.top}, dy: $dy, dyRemain: $dyRemain"
                if (type == ViewCompat.TYPE_NON_TOUCH)
                    FloorLog.verbose("NestedBehavior", message)
                else
                    FloorLog.debug("NestedBehavior", message)
            }
        }
    }

    override fun onNestedScrollAccepted(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int,
    ) {
        if (FeatureToggle.isEnabled())
            FloorLog.info("NestedBehavior", "${child.tag}: onNestedScrollAccepted, target: ${target.tag}, type: $type")
    }

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int,
    ): Boolean {
        // Accepts only purely vertical scrolls (2 is ViewCompat.SCROLL_AXIS_VERTICAL) coming from
        // inside this behavior's own child, so each gesture is handled by the behavior of the
        // child it started in.
        val result = axes == 2 && child == directTargetChild
        if (FeatureToggle.isEnabled()) {
            val message =
                "${child.tag}: onStartNestedScroll, result: $result, directTargetChild: ${directTargetChild.tag}, target: ${target.tag}, type: $type"
            if (result)
                FloorLog.info("NestedBehavior", message)
            else
                FloorLog.debug("NestedBehavior", message)
        }
        return result
    }

    override fun onStopNestedScroll(coordinatorLayout: CoordinatorLayout, child: View, target: View, type: Int) {
        if (FeatureToggle.isEnabled())
            FloorLog.info("NestedBehavior", "${child.tag}: onStopNestedScroll, target: ${target.tag}, type: $type")
    }

    @Suppress("DEPRECATION")
    private fun findNestedBehaviorInDirection(
        child: View?,
        parent: CoordinatorLayout,
        direction: Int,
    ): NestedBehavior? {
        val sibling = findSiblingInDirection(child, parent, direction)
        // The sibling is found by its layoutParams behavior, but its behavior is read back through
        // FloorBehaviors.getBehavior.
        return sibling?.let { FloorBehaviors.getBehavior(it) } as? NestedBehavior
    }

    /**
     * Starts one step from child's index and walks in the given direction to the first child whose
     * layout params hold a NestedBehavior. Example: children A (nested), B (plain), C (nested);
     * from C with -1 the walk starts at B, skips it and returns A. A start index outside the
     * children yields null.
     */
    fun findSiblingInDirection(child: View?, parent: CoordinatorLayout, direction: Int): View? {
        val num = parent.childCount
        var size = parent.indexOfChild(child)
        size += direction
        if (size >= 0) {
            if (num - 1 >= size) {
                // end is one past the last index in the walk direction, so the loop covers every
                // index from the start to the edge.
                val end = if (direction > 0) num else -1
                val step = if (direction > 0) 1 else -1
                var index = size
                while (index != end) {
                    val sib = parent.getChildAt(index)
                    if (sib != null) {
                        val lp = sib.layoutParams as? CoordinatorLayout.LayoutParams
                        if (lp?.behavior is NestedBehavior) {
                            return sib
                        }
                    }
                    index += step
                }
            }
        }
        return null
    }

    /**
     * Stops both a RecyclerView's own scroll and any non-touch nested scroll; views that are
     * neither get the same treatment on the scroller found by findCurrentScroll.
     */
    private fun tryToStopScroll(view: View) {
        if (view is RecyclerView)
            view.stopScroll()
        if (view is NestedScrollingChild2)
            view.stopNestedScroll(ViewCompat.TYPE_NON_TOUCH)
        if (view !is RecyclerView && view !is NestedScrollingChild2) {
            val subView = findCurrentScroll(view)
            if (subView is RecyclerView) {
                subView.stopScroll()
            }
            if (subView is NestedScrollingChild2) {
                subView.stopNestedScroll(ViewCompat.TYPE_NON_TOUCH)
            }
        }
        if (FeatureToggle.isEnabled())
            FloorLog.info("NestedBehavior", "tryToStopScroll view = ${view.javaClass.canonicalName}")
    }

    /**
     * Scrolls its view's inner scroller by leftover distance handed over from a neighbour and
     * measures how far it really moved. scrolledX and scrolledY are shared by all three listeners
     * and reset before each scroll.
     */
    inner class ScrollHelper(private val view: View) {
        private var scrolledX = 0
        private var scrolledY = 0

        /**
         * Registered on the view the first time it is read, which scrollBy does only when the view
         * is a RecyclerView.
         */
        private val rvOnScrollListener: RecyclerScrollListener by lazy {
            val listener = RecyclerScrollListener()
            (view as RecyclerView).addOnScrollListener(listener)
            listener
        }

        /**
         * Bound to no view at creation; scrollBy attaches it to whichever inner RecyclerView is
         * current.
         */
        private val rvInnerOnScrollListener: InnerRecyclerScrollListener by lazy {
            val listener = InnerRecyclerScrollListener()
            listener
        }

        /**
         * OnScrollChangeListener exists from API 23, so below it this stays null; setting it
         * replaces any scroll change listener already on the view.
         */
        private val scrollChangedListener: ScrollChangeListener? by lazy {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val listener = ScrollChangeListener()
                view.setOnScrollChangeListener(listener)
                listener
            } else null
        }

        fun scrollBy(parent: CoordinatorLayout, target: View, dx: Int, dy: Int) {
            if (view is RecyclerView) {
                rvOnScrollListener.reset()
            } else if (findCurrentScroll(view) is RecyclerView) {
                if (FeatureToggle.isEnabled())
                    FloorLog.info(
                        "NestedBehavior",
                        "scrollBy recyclerview currentInstance = $rvInnerOnScrollListener"
                    )
                val recyclerView = findCurrentScroll(view) as RecyclerView
                // Removing before adding keeps a single registration when the same RecyclerView is
                // reached again, and still follows a new one when the ViewPager page changes.
                recyclerView.removeOnScrollListener(rvInnerOnScrollListener)
                recyclerView.addOnScrollListener(rvInnerOnScrollListener)
                rvInnerOnScrollListener.reset()
            } else {
                // Below API 23 a plain view's scroll cannot be measured here, so nothing is
                // scrolled.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    if (FeatureToggle.isEnabled())
                        FloorLog.info("NestedBehavior", "scrollBy return ")
                    return
                } else {
                    if (FeatureToggle.isEnabled())
                        FloorLog.info("NestedBehavior", "scrollBy sdk m ")
                    scrollChangedListener?.reset()
                }
            }
            // The check below reads the counters the listeners set during this scrollBy; if
            // nothing moved they stay at their reset value of 0, so the whole distance counts as
            // left over.
            findCurrentScroll(view).scrollBy(dx, dy)
            FloorLog.info("NestedBehavior", "scrollBy view = ${view.javaClass.canonicalName} target = ${target.javaClass.canonicalName} dy = $dy yScrolled = $scrolledY")
            // The part the view could not scroll is fed back as unconsumed nested scroll.
            if (dx != scrolledX || dy != scrolledY) {
                FloorLog.info("NestedBehavior", "scrollBy continue ")
                // Example: dy -60 of which the list scrolled only -25 gives dyConsumed -25 and
                // dyUnconsumed -35, run through this behavior's onNestedScroll with view as the
                // child, so the chain can move or the rest goes one sibling further.
                this@NestedBehavior.onNestedScroll(
                    parent, view, target,
                    scrolledX, scrolledY, dx - scrolledX, dy - scrolledY,
                    ViewCompat.TYPE_TOUCH
                )

            }
        }

        /**
         * Each callback overwrites rather than adds, so the counters hold the last reported delta.
         */
        inner class RecyclerScrollListener : RecyclerView.OnScrollListener() {
            fun reset() {
                scrolledX = 0
                scrolledY = 0
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                scrolledX = dx
                scrolledY = dy
            }
        }

        inner class InnerRecyclerScrollListener : RecyclerView.OnScrollListener() {
            fun reset() {
                scrolledX = 0
                scrolledY = 0
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                scrolledX = dx
                scrolledY = dy
            }
        }

        inner class ScrollChangeListener : View.OnScrollChangeListener {
            fun reset() {
                scrolledX = 0
                scrolledY = 0
            }

            /**
             * Turns absolute positions into a delta, e.g. scrollY 300 after 240 gives 60.
             */
            override fun onScrollChange(v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                scrolledX = scrollX - oldScrollX
                scrolledY = scrollY - oldScrollY
            }
        }
    }
}
