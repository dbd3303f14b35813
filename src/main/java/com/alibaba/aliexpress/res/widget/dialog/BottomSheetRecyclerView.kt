/*
 * A RecyclerView whose vertical scroll check also answers true while the list is dragging or
 * settling. Any parent that asks canScrollVertically therefore sees it as scrollable until it
 * comes fully to rest.
 */
package com.alibaba.aliexpress.res.widget.dialog

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class BottomSheetRecyclerView : RecyclerView {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun canScrollVertically(direction: Int): Boolean {
        // Also reports scrollable while a scroll is still in progress.
        return super.canScrollVertically(direction) || scrollState != SCROLL_STATE_IDLE
    }
}
