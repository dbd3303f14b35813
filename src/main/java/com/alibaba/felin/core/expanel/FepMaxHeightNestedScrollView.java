/*
 * A NestedScrollView whose height never exceeds maxHeight, because onMeasure replaces the parent's
 * height spec with an AT_MOST limit. For example, with maxHeight 200 px, 500 px of content
 * measures 200 and scrolls, while 120 px measures 120.
 */
package com.alibaba.felin.core.expanel;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import app.theme.ids.StyleableIds;

public class FepMaxHeightNestedScrollView extends NestedScrollView {

    public int maxHeight;

    public FepMaxHeightNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            final TypedArray vals = context.obtainStyledAttributes(attrs, StyleableIds.maxHeightNestedScrollView);
            // 200 px is used when the attribute is absent. With null attrs this is never reached
            // and maxHeight stays 0, which limits the height to 0.
            maxHeight = vals.getDimensionPixelSize(StyleableIds.maxHeightNestedScrollViewMaxHeight, 200);
            vals.recycle();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height constraint is dropped entirely, including an EXACTLY size.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(maxHeight,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightSpec);
    }

    public FepMaxHeightNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }
}
