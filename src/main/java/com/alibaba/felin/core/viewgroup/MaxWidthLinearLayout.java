/*
 * LinearLayout whose measured width can be capped by setMaxWidth. onMeasure lowers the width spec
 * size to the cap and keeps the spec mode.
 */
package com.alibaba.felin.core.viewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/**
 * 可以设置最大宽度的linearlayout
 *
 */

public class MaxWidthLinearLayout extends LinearLayout{

    /**
     * A value of 0 or below turns the cap off.
     */
    public int maxWidth = -1;


    public MaxWidthLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxWidthLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specSize = View.MeasureSpec.getSize(widthMeasureSpec);
        // The cap applies only when it is smaller than the spec size. A 1080 EXACTLY spec with
        // maxWidth 600 becomes 600 EXACTLY. An UNSPECIFIED spec of size 0 is left alone.
        if(maxWidth > 0 && maxWidth < specSize) {
            int specMode = View.MeasureSpec.getMode(widthMeasureSpec);
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxWidth, specMode);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }
}
