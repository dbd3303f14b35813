/*
 * A text view whose background is drawn by a ShapeBackgroundHelper. The other two constructors
 * chain to the three-argument one, so every construction path builds the helper before any layout.
 * After each layout the helper, when enabled, gets a corner radius of half the height for a pill
 * shape; otherwise the background is only refreshed. The color, radius and stroke setters all
 * forward to the helper.
 */
package com.welteria.module.placeorder.biz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.ui.shape.ShapeBackgroundHelper;

public class RoundedTextView extends AppCompatTextView {
    public ShapeBackgroundHelper delegate;

    public RoundedTextView(Context context) {
        this(context, null);
    }

    public RoundedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initDelegate(context, attrs);
    }

    /**
     * Final, so a subclass cannot replace this step while the constructor is still running.
     */
    public final void initDelegate(Context context, AttributeSet attrs) {
        this.delegate = new ShapeBackgroundHelper(this, context, attrs);
    }

    public ShapeBackgroundHelper getDelegate() {
        return delegate;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The radius is integer half-height; a height of 45 gives 22.
        if (delegate.isEnabled()) {
            delegate.setCornerRadiusDp(getHeight()/2);
        } else {
            delegate.updateBackground();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 宽高相等时按较大边测量为正方形
        if (delegate.isPressedEnabled() && getWidth() > 0 && getHeight() > 0) {
            final int size = Math.max(getWidth(), getHeight());
            int measureSpec = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
            super.onMeasure(measureSpec, measureSpec);
            return;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setBackgroundColor(int solidColor) {
        // super is not called, so the color goes only to the helper's solid fill.
        delegate.setSolidColor(solidColor);
    }

    public void setCornerRadius(int dpCornerRadius) {
        delegate.setCornerRadiusDp(dpCornerRadius);
    }

    public void setStrokeColor(int strokeColor) {
        delegate.setDefaultStrokeColor(strokeColor);
    }

    public void setStrokeWidth(int dpStrokeWidth) {
        delegate.setStrokeWidthDp(dpStrokeWidth);
    }
}
