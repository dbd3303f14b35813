/*
 * A text view that hands its background to a ShapeBackground built from the same XML attributes in
 * the constructor, and forwards its color, corner and stroke setters to it. On every layout it
 * either sets the radius to half the height, giving rounded ends, or reapplies the delegate. When
 * the delegate reports solid and the view already has a size, measuring forces a square with the
 * larger side.
 */
package com.welteria.module.cylara.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import ui.shape.background.ShapeBackground;

public class RoundedTextView extends AppCompatTextView {
    public ShapeBackground delegate;

    public RoundedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDelegate(context, attrs);
    }

    public final void initDelegate(Context context, AttributeSet attrs) {
        delegate = new ShapeBackground(this, context, attrs);
    }

    public ShapeBackground getDelegate() {
        return delegate;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (delegate.isStateEnabled()) {
            // Integer division: a height of 40 px gives a radius of 20, and 41 px also gives 20.
            delegate.setCornerRadius(getHeight() / 2);
        } else {
            delegate.apply();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Before the first layout, width and height are 0, so the specs passed in are used.
        if (delegate.isSolid() && (getWidth() > 0) && (getHeight() > 0)) {
            // Example: a view of 120 by 40 is measured as exactly 120 by 120.
            int exactlySpec = MeasureSpec.makeMeasureSpec(Math.max(getWidth(), getHeight()), MeasureSpec.EXACTLY);
            super.onMeasure(exactlySpec, exactlySpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        // The super call is skipped, so the color reaches only the delegate and the view's own
        // background is left alone.
        delegate.setNormalColor(color);
    }

    public void setCornerRadius(int cornerRadius) {
        delegate.setCornerRadius(cornerRadius);
    }

    public void setStrokeWidth(int strokeWidth){
        delegate.setStrokeWidth(strokeWidth);
    }

    public void setStrokeColor(int color){
        delegate.setStrokeColor(color);
    }
}
