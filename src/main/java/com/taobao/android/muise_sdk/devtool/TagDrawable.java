/*
 * Drawable that draws a text label in a fixed color and size, laid out as a StaticLayout as wide
 * as its bounds. Each bounds change records the height and rebuilds the layout, and draw shifts
 * the text down so it sits near the bottom edge.
 */
package com.taobao.android.muise_sdk.devtool;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TagDrawable extends Drawable {
    private StaticLayout mStaticLayout;
    private TextPaint mTextPaint;
    private int mHeight;
    private String text;

    public TagDrawable(String text, int frontColor, int frontSize){
        this.text = text;
        mTextPaint = new TextPaint();
        mTextPaint.setColor(frontColor);
        mTextPaint.setTextSize(frontSize);
        mTextPaint.setAntiAlias(true);
        makeLayout(text);
    }

    private void makeLayout(String text) {
        // The width comes from the current bounds, which are empty until setBounds triggers
        // onBoundsChange and a rebuild.
        mStaticLayout = new StaticLayout(text, mTextPaint, getBounds().width(), Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.save();
        // Moves the origin down to the height minus 1.2 times the text size, e.g. height 100 and
        // size 20 gives y = 76, leaving about one line of text above the bottom.
        canvas.translate(0, mHeight - mTextPaint.getTextSize() * 1.2f);
        mStaticLayout.draw(canvas);
        canvas.restore();
    }

    @Override
    public void setAlpha(int i) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        mHeight = bounds.height();
        makeLayout(text);
    }
}
