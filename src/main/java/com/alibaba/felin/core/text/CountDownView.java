/*
 * Draws a row of two-digit segments, three "00" at first, separated by colons, with an optional
 * rounded background behind each segment. getTextWidth, called from onMeasure, sums the segment
 * widths and also stores separatorWidth, which draw then uses to space the segments, so drawing
 * relies on a measure pass having run first. Colors and text size can be changed later through
 * setters that update the paints and redraw. The nested timer runs for zero time with empty
 * callbacks and is only cancelled from finalize.
 */
package com.alibaba.felin.core.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.ColorInt;

import app.theme.res.ids.DimenIds;
import app.theme.ids.StyleableIds;

import java.util.ArrayList;
import java.util.List;

public class CountDownView extends View {
    public Paint textPaint;
    public Paint backgroundPaint;
    public int textBackgroundColor;
    public boolean drawBackground;
    public int textColor;
    public int textSizePx;
    /**
     * Reused scratch rectangle for each segment's background.
     */
    public Rect textBounds = new Rect();
    public int cornerRadius;
    /**
     * Pixels added on each side of every segment.
     */
    public int padding = 0;

    public List<String> segments = new ArrayList<>();
    public TimerHolder timer;
    /**
     * Set by getTextWidth; zero until the first measure.
     */
    public float separatorWidth = 0;

    /**
     * A timer of zero duration whose callbacks do nothing.
     */
    public static class TimerHolder extends CountDownTimer {
        protected TimerHolder() {
            super(0, 0);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
        }
    }

    public CountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);

        TypedArray array = context.obtainStyledAttributes(attrs, StyleableIds.CountDownView);
        textBackgroundColor = array.getColor(StyleableIds.CountDownView_textBackgroundColor, Color.parseColor("#e62e04"));
        drawBackground = array.getBoolean(StyleableIds.CountDownView_drawBackground, false);
        boolean isBold = array.getBoolean(StyleableIds.CountDownView_textBold, false);
        textColor = array.getColor(StyleableIds.CountDownView_textColor, this.getResources().getColor(android.R.color.white));
        String fontFamily = array.getString(StyleableIds.CountDownView_fontFamily);

        // Defaults come from dimension resources and are used when the XML omits the attribute.
        int defaultTextSize = this.getResources().getDimensionPixelOffset(DimenIds.countDownTextSize);
        textSizePx = array.getDimensionPixelSize(StyleableIds.CountDownView_textSize, defaultTextSize);
        int defaultIconSize = this.getResources().getDimensionPixelOffset(DimenIds.countDownCornerRadius);
        cornerRadius = array.getDimensionPixelSize(StyleableIds.CountDownView_cornerRadius, defaultIconSize);
        // Two dp when no padding is given.
        padding = array.getDimensionPixelSize(StyleableIds.CountDownView_padding, (int) dpToPx(context, 2f));
        array.recycle();

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(textBackgroundColor);
        // Colons are drawn with this paint when backgrounds are on, so it needs the same text size
        // as the digits.
        backgroundPaint.setTextSize(textSizePx);
        backgroundPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSizePx);
        textPaint.setAntiAlias(true);
        if (isBold) {
            // Thickens strokes on the standard typeface rather than loading a bold one.
            textPaint.setFakeBoldText(true);
        }
        if (fontFamily != null) {
            // The typeface is looked up by family name only.
            Typeface typeface = Typeface.create(fontFamily, Typeface.NORMAL);
            textPaint.setTypeface(typeface);
        }

        // Three placeholder segments, so the view has a size before any value is shown.
        for (int i = 0; i < 3; i++) {
            segments.add("00");
        }
    }

    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getResources().getDisplayMetrics());
    }

    public final int getTextHeight() {
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Only the ascent is counted, not the descent, plus padding above and below: an ascent of
        // -30 with padding 6 gives 42.
        return (int) Math.abs(fontMetrics.ascent) + 2 * padding;
    }

    public final int getTextWidth() {
        int theSize = segments.size();
        if (theSize == 0) {
            return 0;
        }
        int width = 0;
        for (int i = 0; i < segments.size(); i++) {
            String theSeg = segments.get(i);
            width += (int) textPaint.measureText(theSeg);
        }

        // The separator slot is the colon width or a quarter of a padded "22", whichever is
        // larger: "22" at 40px with padding 6 gives 52 / 4 = 13, beating an 8px colon.
        separatorWidth = Math.max(textPaint.measureText(":"), (textPaint.measureText("22") + 2 * padding) / 4);
        // Continuing that example, three 40px segments give 120 + 2 × 13 + 3 × 12 = 182.
        width = width + (theSize - 1) * (int) separatorWidth + theSize * 2 * padding;
        return width;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // An empty segment list draws nothing.
        if (segments.size() == 0) {
            return;
        }

        final int height = getMeasuredHeight();
        canvas.save();
        textBounds.top = 0;
        textBounds.bottom = height;
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Puts the baseline so the glyph box is centered: height 42, top -32 and bottom 8 give (42
        // - 8 - 32) / 2 + 32 = 33.
        float vOffset = (height - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
        // From here y = 0 is the baseline for drawText.
        canvas.translate(0, vOffset);
        float hOffset = padding;

        for (int i = 0; i < segments.size(); i++) {
            String theSeg = segments.get(i);
            float textWidth = textPaint.measureText(theSeg);
            float sepWidth = textPaint.measureText(":");
            // Centers the colon within the separator slot.
            float lineOffSet = (separatorWidth - sepWidth) / 2;

            if (drawBackground) {
                textBounds.left = (int) hOffset - padding;
                textBounds.right = textBounds.left + (int) textWidth + 2 * padding;
                RectF bgRect = new RectF(textBounds);
                // The background rectangle spans the full view height, so it is drawn with the
                // baseline shift undone.
                canvas.translate(0, -vOffset);
                canvas.drawRoundRect(bgRect, cornerRadius, cornerRadius, backgroundPaint);
                canvas.translate(0, vOffset);
            }

            canvas.drawText(theSeg, hOffset, 0, textPaint);

            if (i != segments.size() - 1) {
                if (drawBackground) {
                    // With backgrounds on, the colon uses the background color; it sits slightly
                    // above the baseline, by a twelfth of the offset.
                    canvas.drawText(":", hOffset + textWidth + padding + lineOffSet,
                            -vOffset / 12, backgroundPaint);
                } else {
                    canvas.drawText(":", hOffset + textWidth + padding + lineOffSet,
                            -vOffset / 12, textPaint);
                }
            }

            // Moves past the segment, its right padding, the separator and the next segment's left
            // padding, matching the width sum in getTextWidth.
            hOffset += textWidth + padding + separatorWidth + padding;
        }

        canvas.restore();
        canvas.save();
        canvas.translate(height, vOffset);
    }

    @Override
    public void finalize() throws Throwable {
        try {
            if (timer != null) {
                timer.cancel();
            }
            super.finalize();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = getTextWidth();
        int height;
        // For EXACTLY or UNSPECIFIED the larger of content and offered width wins; under AT_MOST
        // the content width is used even if it is larger than offered.
        if (widthMode != MeasureSpec.AT_MOST) {
            width = Math.max(width, widthSize);
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightMeasureSpec;
        } else {
            // Unless the height is exact, it is the text height from getTextHeight.
            height = MeasureSpec.makeMeasureSpec(getTextHeight(), MeasureSpec.EXACTLY);
        }

        // The width is passed as EXACTLY so that the chosen value is what gets recorded.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), height);
    }

    public void setTextBackgroundColor(@ColorInt int color) {
        // Any call turns background drawing on, even when the colour is unchanged. The background
        // paint takes the current text size, which setTextSize gives it only while it is drawn.
        drawBackground = true;
        backgroundPaint.setTextSize(textSizePx);
        if (textBackgroundColor != color) {
            textBackgroundColor = color;
            backgroundPaint.setColor(color);
            postInvalidate();
        }
    }

    public void setTextColor(@ColorInt int color) {
        // Unchanged colors skip the redraw.
        if (textColor != color) {
            textColor = color;
            textPaint.setColor(color);
            postInvalidate();
        }
    }

    /**
     * The size is scaled by density, not scaledDensity, and negative sizes are ignored.
     */
    public void setTextSize(float size) {
        if (size < 0) {
            return;
        }
        float scale = getResources().getDisplayMetrics().density;
        // The negated test also catches NaN.
        if (!(scale > 0)) {
            scale = DisplayMetrics.DENSITY_DEFAULT;
        }
        // Rounds to the nearest pixel: 10.5 at density 1.5 gives 15.75 + 0.5 = 16.25, so 16.
        int textSizePixels = (int) (size * scale + 0.5f);
        if (textSizePx != textSizePixels) {
            textSizePx = textSizePixels;
            textPaint.setTextSize(textSizePixels);
            if (drawBackground) {
                backgroundPaint.setTextSize(textSizePx);
            }
            // Width and height both depend on the text size, so a new layout is needed.
            requestLayout();
            postInvalidate();
        }
    }

    public void setUpViewWidth(long restTime) {
    }
}
