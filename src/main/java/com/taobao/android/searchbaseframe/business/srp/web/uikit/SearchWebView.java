/*
 * A WVUCWebView that reports its scroll to DragObserverLayout through PositionReporter.
 */
package com.taobao.android.searchbaseframe.business.srp.web.uikit;

import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.util.AttributeSet;

/**
 * 上下滑动使用的WebView
 */
public class SearchWebView extends WVUCWebView implements DragObserverLayout.PositionReporter {
    public SearchWebView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public SearchWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public SearchWebView(Context context) {
        super(context);
    }

    @Override
    public int getScrollPosition() {
        // Reads scrollY from the first inner child view, giving Integer.MAX_VALUE when there is
        // none, the same value DragObserverLayout uses for an unknown position.
        return getChildCount() > 0? getChildAt(0).getScrollY(): Integer.MAX_VALUE;
    }
}
