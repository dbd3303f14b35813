/*
 * A RelativeLayout whose width comes from its measure spec and whose height is the smaller of that
 * width and a third of the display width. Children are then measured against these two exact
 * sizes.
 */
package com.alibaba.felin.core.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout {
    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with 0 takes the spec size under AT_MOST or EXACTLY and gives 0 under
        // UNSPECIFIED.
        this.setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = this.getMeasuredWidth();
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        // On a 1080 px wide display, a width of 500 gives height min(360, 500) = 360, and a width
        // of 300 gives 300.
        heightMeasureSpec = Math.min(getResources().getDisplayMetrics().widthPixels / 3, childWidthSize);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightMeasureSpec, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
