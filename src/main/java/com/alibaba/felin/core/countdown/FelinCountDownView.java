/*
 * Draws a row of number strings, initially three "00" groups, separated by colons, each optionally
 * on a rounded, bordered box. Callers fill the public digits list; onMeasure sizes the view from
 * the text, and computeContentWidth also stores the separator width that draw uses for spacing, so
 * measuring must come before drawing. Setters update the matching Paint and request a redraw, plus
 * a relayout for text size. An attached no-op CountDownTimer is cancelled when the view is
 * finalized.
 */
package com.alibaba.felin.core.countdown;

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
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.ColorInt;

import app.theme.ids.DimenIds;
import app.theme.ids.StyleableIds;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description countdown
 */
public class FelinCountDownView extends View {
    public Rect backgroundRect = new Rect();
    public int textColor;
    public List<String> digits = new ArrayList<>();
    public int cornerRadius;
    public CountDownStub countDownStub;
    /**
     * Width of one colon slot, written by computeContentWidth and read by draw.
     */
    public float separatorWidth = 0;
    public int splitTextColor;
    /**
     * Gap in px on each side of every number group, also added above and below the text in the
     * height.
     */
    public int padding = 0;

    public FelinCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new ArrayList<>();
        TypedArray a = context.obtainStyledAttributes(attrs,
                StyleableIds.felinCountDownView);

        // Every attribute falls back to a default: white text, split colour equal to the text
        // colour, dimension resources for size and corner radius, and 2 dp of padding.
        textBackgroundColor = a.getColor(StyleableIds.countDownTextBackgroundColor,
                Color.parseColor("#e62e04"));
        hasTextBackground = a.getBoolean(StyleableIds.countDownTextBackground, false);
        boolean fakeBoldText = a.getBoolean(StyleableIds.countDownFakeBold, false);
        textColor = a.getColor(StyleableIds.countDownTextColor,
                getResources().getColor(android.R.color.white));
        splitTextColor = a.getColor(StyleableIds.countDownSplitTextColor, textColor);
        String typefaceName = a.getString(StyleableIds.countDownTypeface);
        textSize = a.getDimensionPixelSize(StyleableIds.countDownTextSize,
                getResources()
                        .getDimensionPixelOffset(DimenIds.countDownTextSize));
        cornerRadius = a.getDimensionPixelSize(StyleableIds.countDownCornerRadius,
                getResources()
                        .getDimensionPixelOffset(DimenIds.countDownCornerRadius));
        padding = a.getDimensionPixelSize(StyleableIds.countDownPadding,
                (int) FelinCountDownView.dipToPx(context, 2));
        a.recycle();

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(textBackgroundColor);
        backgroundPaint.setTextSize(textSize);
        backgroundPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        if (fakeBoldText) {
            textPaint.setFakeBoldText(fakeBoldText);
        }
        // An XML typeface name is applied as a family name in normal style to both text paints.
        if (typefaceName != null) {
            Typeface typeface = Typeface.create(typefaceName, Typeface.NORMAL);
            textPaint.setTypeface(typeface);
        }

        splitPaint = new Paint();
        splitPaint.setColor(splitTextColor);
        splitPaint.setTextSize(textSize);
        splitPaint.setAntiAlias(true);
        if (fakeBoldText) {
            splitPaint.setFakeBoldText(fakeBoldText);
        }
        if (typefaceName != null) {
            Typeface typeface = Typeface.create(typefaceName, Typeface.NORMAL);
            splitPaint.setTypeface(typeface);
        }

        // Seeded with three groups so the view measures and draws before any real value arrives.
        for (int i = 0; i < 3; i++) {
            digits.add("00");
        }
    }

    public FelinCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    /**
     * Zero-length timer with empty callbacks; subclasses can override onTick and onFinish, and the
     * instance stored in countDownStub is cancelled in finalize.
     */
    public static class CountDownStub extends CountDownTimer {

        protected CountDownStub() {
            super(0, 0);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
        }

    }

    public int textSize;
    public Paint backgroundPaint;
    public Paint textPaint;
    public Paint splitPaint;
    /**
     * Border stroke colour; 0 turns off the outline in draw.
     */
    public int borderColor;
    public int textBackgroundColor;
    public boolean hasTextBackground;

    public int getmBorderColor() {
        return borderColor;
    }

    public void setmBorderColor(int mBorderColor) {
        this.borderColor = mBorderColor;
    }

    public final int computeContentHeight() {
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Uses the ascent only, so descenders are not counted; e.g. ascent -30 and padding 4 give
        // 38.
        return (int) Math.abs(fontMetrics.ascent) + padding * 2;
    }

    public final int computeContentWidth() {
        int count = digits.size();
        if (count == 0) {
            return 0;
        }

        int contentWidth = 0;
        for (int index = 0; index < digits.size(); index++) {
            String number = digits.get(index);
            contentWidth += (int) textPaint.measureText(number);
        }

        // Adds padding on both sides of each group, one separator slot between groups and 8 px of
        // slack. The slot is the wider of a colon and a quarter of a padded "22", and is stored in
        // separatorWidth as a side effect. Example: three "00" of 20 px (and "22" also 20),
        // padding 4, colon 6: slot max(6, 28/4) = 7, width 60 + 24 + 14 + 8 = 106.
        contentWidth += 2 * count * padding + (count - 1)
                * (int) (separatorWidth = Math.max(
                textPaint.measureText(":"),
                (textPaint.measureText("22") + padding * 2) / 4f))
                + 8;
        return contentWidth;
    }

    public static float dipToPx(Context context, float dip) {
        return TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        dip, context
                                .getResources()
                                .getDisplayMetrics());
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (digits.size() == 0) {
            return;
        }

        int height = getMeasuredHeight();
        canvas.save();
        backgroundRect.top = 0;
        backgroundRect.bottom = height;
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Baseline that centres the font's top-to-bottom box vertically; e.g. height 38, top -32,
        // bottom 8 gives (38 - 40)/2 + 32 = 31. After translating, text is drawn at y 0.
        float y = (height - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
        canvas.translate(0, y);
        // Starting at padding puts the first group's box at the left edge.
        float x = padding;
        for (int index = 0; index < digits.size(); index++) {
            String number = digits.get(index);
            float number_width = textPaint.measureText(number);
            float separator_width = textPaint.measureText(":");
            // Shifts the colon so it sits centred in the wider separator slot.
            float delta = (separatorWidth - separator_width) / 2;
            if (hasTextBackground) {
                backgroundPaint.setStrokeWidth(1);
                backgroundPaint.setStyle(Paint.Style.STROKE);
                backgroundPaint.setColor(borderColor);

                backgroundRect.left = (int) x - padding;
                backgroundRect.right = backgroundRect.left
                        + (int) number_width + padding * 2;

                RectF rectf = new RectF(backgroundRect);
                // Undoes the baseline shift so the box spans 0 to height in view coordinates; the
                // shift is restored after drawing.
                canvas.translate(0, -y);
                // The border is a 1 px outline drawn only for a non-zero borderColor; the fill is
                // then inset 1 px so it sits inside it.
                if (borderColor != 0) {
                    canvas.drawRoundRect(rectf, cornerRadius,
                            cornerRadius, backgroundPaint);
                }
                backgroundPaint.setStyle(Paint.Style.FILL);
                backgroundPaint.setStrokeWidth(0);
                backgroundPaint.setColor(textBackgroundColor);
                rectf = new RectF(backgroundRect.left + 1,
                        backgroundRect.top + 1, backgroundRect.right - 1,
                        backgroundRect.bottom - 1);
                canvas.drawRoundRect(rectf, cornerRadius,
                        cornerRadius, backgroundPaint);
                canvas.translate(0, y);
            }
            canvas.drawText(number, x, 0, textPaint);
            if (index != digits.size() - 1) {
                if (hasTextBackground) {
                    backgroundPaint.setStyle(Paint.Style.FILL);
                    backgroundPaint.setStrokeWidth(0);
                    backgroundPaint.setColor(borderColor);
                    // The colon goes after the group's right padding plus the centring offset, and
                    // -y/12 lifts it slightly above the baseline.
                    canvas.drawText(":", x + number_width + padding
                            + delta, -y / 12.0f, splitPaint);
                } else {
                    canvas.drawText(":", x + number_width + padding
                            + delta, -y / 12.0f, splitPaint);
                }
            }

            // Advances past this group, its right padding, the separator slot and the next group's
            // left padding, matching the spacing summed in computeContentWidth.
            x += number_width + padding + separatorWidth + padding;
        }
        canvas.restore();
        canvas.save();
        canvas.translate(height, y);
    }

    @Override
    public void finalize() throws Throwable {
        try {
            // Stops the attached timer when the view is garbage collected; errors are only
            // printed.
            if (countDownStub != null) {
                countDownStub.cancel();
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
        int widthContent;

        int w = computeContentWidth();

        // For EXACTLY and UNSPECIFIED the width is the larger of the text width and the spec size;
        // for AT_MOST the text width is used even if it exceeds the limit.
        if (widthMode != MeasureSpec.AT_MOST) {
            widthContent = Math.max(w, widthSize);
        } else {
            widthContent = w;
        }
        int heightContent;
        // Without an exact height the view takes its content height; an exact height from the
        // parent is kept.
        if (heightMode != MeasureSpec.EXACTLY) {
            heightContent = MeasureSpec.makeMeasureSpec(
                    computeContentHeight(),
                    MeasureSpec.EXACTLY);
        } else {
            heightContent = heightMeasureSpec;
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(widthContent,
                        MeasureSpec.EXACTLY),
                heightContent);
    }

    public void setSplitTextColor(@ColorInt int splitTextColor) {
        if (this.splitTextColor != splitTextColor) {
            this.splitTextColor = splitTextColor;
            splitPaint.setColor(splitTextColor);
            postInvalidate();
        }
    }

    public void setTextBackgroundColor(@ColorInt int textBackgroundColor) {
        // Turns backgrounds on even when the colour is unchanged, though only a changed colour
        // requests a redraw.
        hasTextBackground = true;
        if (this.textBackgroundColor != textBackgroundColor) {
            this.textBackgroundColor = textBackgroundColor;
            backgroundPaint.setColor(textBackgroundColor);
            postInvalidate();
        }
    }

    public void setTextColor(@ColorInt int textColor) {
        if (this.textColor != textColor) {
            this.textColor = textColor;
            textPaint.setColor(textColor);
            postInvalidate();
        }
    }

    public void setTextSize(float newTextSize) {
        if (newTextSize < 0) {
            return;
        }
        // The argument is scaled by display density and rounded to the nearest pixel, e.g. 10.2 at
        // density 3 gives 31; a density that is not positive falls back to 160.
        float DENSITY = getResources().getDisplayMetrics().density;
        if (!(DENSITY > 0)) {
            DENSITY = 160;
        }
        newTextSize = (int) (newTextSize * DENSITY + 0.5f);
        // Only a changed size updates the paints, and requestLayout is needed because both
        // measured width and height depend on text size.
        if (textSize != newTextSize) {
            textSize = (int) newTextSize;
            textPaint.setTextSize(newTextSize);
            splitPaint.setTextSize(textSize);
            if (hasTextBackground) {
                backgroundPaint.setTextSize(textSize);
            }
            requestLayout();
            postInvalidate();
        }
    }
}
