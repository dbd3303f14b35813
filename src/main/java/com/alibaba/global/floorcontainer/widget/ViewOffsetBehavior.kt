package com.alibaba.global.floorcontainer.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.feature.adapter.OffsetHelper

/**
 * Behavior that offsets its view through an [OffsetHelper]; an offset given by
 * [setTopOffset] before the first layout is applied on the next layout.
 */
open class ViewOffsetBehavior<V : View> : androidx.coordinatorlayout.widget.CoordinatorLayout.Behavior<V> {
    /**
     * Created on first layout, as it needs a laid-out child.
     */
    private var offsetHelper: OffsetHelper? = null

    /**
     * Kept until the next layout; a value of 0 counts as nothing pending.
     */
    private var pendingOffset: Int = 0
    /**
     * Applied as a delta at the next layout and then cleared; nothing in this class sets it.
     */
    private var pendingOffsetDelta: Int = 0

    private val listeners = mutableListOf<OffsetListener>()

    constructor() : super()

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    /**
     * Add a [OffsetListener] to observe the changing offsets.
     */
    fun addListener(listener: OffsetListener) = listeners.add(listener)

    /**
     * Remove a [OffsetListener] to observe the changing offsets.
     */
    fun removeListener(listener: OffsetListener) = listeners.remove(listener)

    /**
     * Get top offset to [V].
     */
    fun getTopOffset(): Int = offsetHelper?.getTopOffset() ?: 0

    /**
     * Get left offset to [V].
     */
    fun getLeftOffset(): Int = offsetHelper?.getLeftOffset() ?: 0

    /**
     * Sets the top offset in pixels, or keeps it until the next layout when the view was not laid out yet.
     */
    fun setTopOffset(offset: Int): Boolean {
        // Listeners are told only when the helper reports that the offset changed.
        return offsetHelper?.run {
            val rtn = applyTopOffset(offset)
            if (rtn) {
                notifyOffsetChanged()
            }
            rtn
        } ?: run {
            // Before the first layout, only the last value is kept and false is returned; an
            // offset of 0 is not kept as a pending value.
            pendingOffset = offset
            false
        }
    }

    /**
     * Lays out [child]; override in order to intercept the layout.
     */
    open fun layoutChild(parent: androidx.coordinatorlayout.widget.CoordinatorLayout, child: V, layoutDirection: Int) = parent.onLayoutChild(child, layoutDirection)

    override fun onLayoutChild(parent: androidx.coordinatorlayout.widget.CoordinatorLayout, child: V, layoutDirection: Int): Boolean {
        // The parent lays the child out first so the helper records positions after layout.
        layoutChild(parent, child, layoutDirection)
        val helper = offsetHelper ?: OffsetHelper(child).also { offsetHelper = it }
        // The helper is refreshed on every layout before any pending offset is applied, so the
        // offset builds on the new layout.
        helper.onViewLayout()
        with(helper) {
            if (pendingOffset != 0) {
                // Applied without telling listeners, unlike setTopOffset.
                applyTopOffset(pendingOffset)
                pendingOffset = 0
            }
            if (pendingOffsetDelta != 0) {
                applyOffsetDelta(pendingOffsetDelta)
                pendingOffsetDelta = 0
            }
        }
        // Returning true tells CoordinatorLayout the child has been laid out.
        return true
    }

    /**
     * Notify [OffsetListener] when [ViewOffsetBehavior] offsets changed.
     */
    fun notifyOffsetChanged() {
        // Offsets are read once and every listener gets the same values.
        if (listeners.isNotEmpty()) {
            val topOffset = getTopOffset()
            val leftOffset = getLeftOffset()
            listeners.forEach { it.onOffsetChanged(topOffset, leftOffset) }
        }
    }

    /**
     * Observes the offsets of the view.
     */
    interface OffsetListener {
        /**
         * Called with the current top and left offsets after the top offset changed.
         */
        fun onOffsetChanged(top: Int, left: Int)
    }
}
