package com.taobao.android.searchbaseframe.uikit.syncscroll;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * The scroll view that wraps the snap area of a synced list page.
 */
public class ShrinkNestedScrollView extends NestedScrollView {
    /**
     * Behaves as a plain NestedScrollView; only its type marks it as the snap area's.
     */
    public ShrinkNestedScrollView(Context context) {
        super(context);
    }

    public ShrinkNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
