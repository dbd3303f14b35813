/*
 * Text view whose background is drawn by a BackgroundStyler built in the constructor from the
 * view's attributes. Background color, stroke and corner setters forward to that styler. After
 * each layout, a clickable styler gets a corner radius of half the view's height; otherwise its
 * background is reapplied.
 */
package com.alibaba.aliexpress.res.widget.rounded;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import ui.style.BackgroundStyler;

public class RoundedTextView extends AppCompatTextView {
    public BackgroundStyler delegate;


    public RoundedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDelegate(context, attrs);
    }

    public final void initDelegate(Context context, AttributeSet attrs) {
        delegate = new BackgroundStyler(this, context, attrs);
    }

    public BackgroundStyler getDelegate() {
        return delegate;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (delegate.isClickable()) {
            delegate.setCornerRadius(getHeight() / 2);
        } else {
            delegate.applyBackground();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Once the view has a size and the styler is pressable, both dimensions are forced to the
        // larger current side, so a 120x40 view is remeasured as 120x120.
        if (!delegate.isPressable() || getWidth() <= 0 || getHeight() <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int maxSize = Math.max(getWidth(), getHeight());
            int measureSpec = MeasureSpec.makeMeasureSpec(maxSize, MeasureSpec.EXACTLY);
            super.onMeasure(measureSpec, measureSpec);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        delegate.setSolidColor(color);
    }

    public void setStrokeWidth(int strokeWidth) {
        delegate.setStrokeWidth(strokeWidth);
    }

    public void setStrokeColor(int strokeColor) {
        delegate.setStrokeColor(strokeColor);
    }

    public void setCornerRadius(int cornerRadius) {
        delegate.setCornerRadius(cornerRadius);
    }
}
