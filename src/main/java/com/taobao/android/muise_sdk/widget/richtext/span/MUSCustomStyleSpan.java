/*
 * Applies a font weight, style and family to text through TextStyleUtils. It does this for both
 * drawing and measuring, so the measured text width matches the drawn glyphs. The getters report
 * Typeface.NORMAL in place of -1.
 */
package com.taobao.android.muise_sdk.widget.richtext.span;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import com.taobao.android.muise_sdk.widget.text.TextStyleUtils;

public class MUSCustomStyleSpan extends MetricAffectingSpan {

    private final int mStyle;
    private final int mWeight;
    private final String mFontFamily;

    public MUSCustomStyleSpan(int mStyle, int mWeight, String mFontFamily) {
        this.mStyle = mStyle;
        this.mWeight = mWeight;
        this.mFontFamily = mFontFamily;
    }

    public String getFontFamily() {
        return mFontFamily;
    }

    public int getStyle() {
        // A value of -1 is reported as Typeface.NORMAL, while the raw -1 is still what gets passed
        // to applyFontStyle.
        return mStyle == -1 ? Typeface.NORMAL : mStyle;
    }

    public int getWeight() {
        return mWeight == -1 ? Typeface.NORMAL : mWeight;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        TextStyleUtils.applyFontStyle(tp, mWeight, mStyle, mFontFamily);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        // The same font is applied during measurement as during drawing, so layout matches
        // rendering.
        TextStyleUtils.applyFontStyle(paint, mWeight, mStyle, mFontFamily);
    }
}
