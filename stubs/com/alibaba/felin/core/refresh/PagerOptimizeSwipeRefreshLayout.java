// Stand-in for the felin UI kit's PagerOptimizeSwipeRefreshLayout: AndroidX's pull-to-refresh
// layout.
package com.alibaba.felin.core.refresh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class PagerOptimizeSwipeRefreshLayout extends SwipeRefreshLayout {
    public PagerOptimizeSwipeRefreshLayout(Context context) {
        super(context);
    }

    public PagerOptimizeSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
