/*
 * Finds the largest text size between a minimum and a ceiling at which the text fits inside the
 * view's padded area. The search works on a copy of the paint and tries each size with a
 * StaticLayout, so the view's own text size is only set once, to the result. Width, height, line
 * limit or typeface changes each call adjustTextSize again, and setTextSize only moves the
 * ceiling. The maxLines field mirrors the line limit given through the overridden setters; -1
 * means no limit.
 */
package com.alibaba.felin.core.text;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import app.theme.ids.StyleableIds;

/**
 * Text view that auto adjusts text size to fit within the view.
 */
public class AutoResizeTextView extends AppCompatTextView {
    /**
     * testSize must return a negative number when the text fits at the suggested size, a positive
     * one when it is too big, and 0 for an exact fit.
     */
    public interface SizeTester {
        int testSize(int suggestedSize, RectF availableSpace);
    }

    /**
     * Available space from the origin to (availableWidth, padded height), set by adjustTextSize.
     */
    public final RectF targetRect = new RectF();

    /**
     * Stays false until the constructor finishes, so adjustTextSize does nothing during
     * construction, including any overridden setter the superclass constructor reaches before
     * sizeTester is assigned.
     */
    public boolean sizeEnabled = false;
    public float minTextSize;
    public float maxTextSize;
    public float lineSpacingMultiplier = 1.0f;
    public float lineSpacingExtra = 0.0f;
    /**
     * No initializer, so a value set through setLines, setMaxLines or setSingleLine during the
     * superclass constructor survives; 0 is turned into -1 below.
     */
    public int maxLines;

    /**
     * Measuring copy of the view's paint, so trial sizes never touch the displayed paint.
     */
    public TextPaint textPaint;
    public int availableWidth;

    public final SizeTester sizeTester;

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // These fields have initializers that run after super(), which would discard values given
        // to setLineSpacing during the superclass constructor, so the current values are read
        // back.
        lineSpacingMultiplier = super.getLineSpacingMultiplier();
        lineSpacingExtra = super.getLineSpacingExtra();

        float overflowTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                12, getResources().getDisplayMetrics());
        TypedArray array = context.obtainStyledAttributes(attrs, StyleableIds.AutoResizeTextView);
        if (array != null) {
            // The attribute is read as a dimension in pixels. The fallback is 12sp.
            overflowTextSize = array.getDimension(StyleableIds.AutoResizeTextView_minTextSize,
                    overflowTextSize);
            array.recycle();
        }
        // minimum text size in pixels
        minTextSize = overflowTextSize;

        // The XML text size, in pixels, becomes the ceiling of the search.
        maxTextSize = getTextSize();

        textPaint = new TextPaint(getPaint());

        if (maxLines == 0) {
            maxLines = -1;
        }

        sizeTester = new SizeTester() {
            public final RectF textBounds = new RectF();

            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            public int testSize(final int suggestedSize, final RectF availableSpace) {
                // The trial size is in pixels, as TextPaint.setTextSize takes them.
                getTextPaint(AutoResizeTextView.this).setTextSize(suggestedSize);
                // Measures the text as it will be shown, after transformations such as all caps.
                final TransformationMethod transformationMethod = getTransformationMethod();
                String text = null;
                if (transformationMethod != null) {
                    text = transformationMethod.getTransformation(getText(),
                            AutoResizeTextView.this).toString();
                } else {
                    text = getText().toString();
                }
                // On a single line there is no wrapping: the height is one line of font spacing
                // and the width is the full text width.
                boolean singleline = AutoResizeTextView.this.getMaxLines() == 1;
                if (singleline) {
                    textBounds.bottom = getTextPaint(AutoResizeTextView.this).getFontSpacing();
                    textBounds.right = getTextPaint(AutoResizeTextView.this).measureText(text);
                } else {
                    // Wraps the text at the available width with the same line spacing as the
                    // view.
                    final StaticLayout layout = new StaticLayout(text,
                            getTextPaint(AutoResizeTextView.this), getAvailableWidth(AutoResizeTextView.this),
                            Layout.Alignment.ALIGN_NORMAL, getLineSpacingMultiplier(AutoResizeTextView.this),
                            getLineSpacingExtra(AutoResizeTextView.this), true);
                    // Too many lines counts as too big; -1 disables the check.
                    if (AutoResizeTextView.this.getMaxLines() != -1
                            && layout.getLineCount() > AutoResizeTextView.this.getMaxLines()) {
                        return 1;
                    }
                    textBounds.bottom = layout.getHeight();

                    int maxWidth = -1;
                    for (int i = 0, lineCount = layout.getLineCount(); i < lineCount; i++) {
                        int end = layout.getLineEnd(i);
                        // Every line except the last must end in a space, hyphen or newline.
                        // Otherwise a word was split, and the size is rejected as too big.
                        if (i < lineCount - 1 && end > 0 && end <= text.length()
                                && text.charAt(end - 1) != '\n'
                                && !isBreakChar(text.charAt(end - 1), ' ')) {
                            return 1;
                        }
                        // The widest line decides the width compared with the available space.
                        if (maxWidth < layout.getLineRight(i) - layout.getLineLeft(i)) {
                            maxWidth = (int) layout.getLineRight(i) - (int) layout.getLineLeft(i);
                        }
                    }
                    textBounds.right = maxWidth;
                }

                // Both rectangles start at the origin, so contains compares only the sizes.
                textBounds.offsetTo(0, 0);
                // Never returns 0, so the binary search always runs until its range is empty.
                return availableSpace.contains(textBounds) ? -1 : 1;
            }
        };

        this.sizeEnabled = true;
    }

    public static TextPaint getTextPaint(AutoResizeTextView autoResizeTextView) {
        return autoResizeTextView.textPaint;
    }

    public static int getAvailableWidth(AutoResizeTextView autoResizeTextView) {
        return autoResizeTextView.availableWidth;
    }

    public static float getLineSpacingMultiplier(AutoResizeTextView autoResizeTextView) {
        return autoResizeTextView.lineSpacingMultiplier;
    }

    public static float getLineSpacingExtra(AutoResizeTextView autoResizeTextView) {
        return autoResizeTextView.lineSpacingExtra;
    }

    /**
     * Returns the mirrored field, which can be -1 for no limit, not the value held by TextView.
     */
    @Override
    public int getMaxLines() {
        return maxLines;
    }

    /**
     * Resize the text size with default width and height
     */
    public final void adjustTextSize() {
        // Needs a measured size, so calls before the first layout stop at the width check below.
        if (!sizeEnabled) {
            return;
        }
        final int startSize = (int) minTextSize;
        final int heightLimit = getMeasuredHeight() - getCompoundPaddingBottom()
                - getCompoundPaddingTop();
        availableWidth = getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // A zero or negative width, as before the first measure, leaves the text size as it is.
        if (availableWidth <= 0) {
            return;
        }

        // A fresh copy picks up typeface and other paint changes made since the last adjustment.
        textPaint = new TextPaint(getPaint());
        targetRect.right = availableWidth;
        targetRect.bottom = heightLimit;
        applyTextSize(startSize);
    }

    /**
     * Perform a binary search to find the largest font size in the given range
     * that passes the {@code sizeTester}'s text size test.
     *
     * @param start      lower bound (inclusive) on the search range
     * @param end        upper bound (exclusive) on the search range
     * @param sizeTester test to apply to each text size
     * @param availSpace available space in which text must fit
     * @return the last best text size found in [start, end), where a positive
     * test result means the text is too big, a negative result means the text
     * fits, and 0 means an exact fit
     */
    public final int binarySearchTextSize(int start, int end, SizeTester sizeTester,
                                          RectF availSpace) {
        // end is exclusive, so the ceiling itself is never tried, and with start at or above end
        // the loop is skipped and start is returned. Example with start 10, end 14 and sizes up to
        // 12 fitting: mid 11 fits, so lo becomes 12; mid 12 fits, so lastBest is 12 and lo becomes
        // 13; mid 13 is too big, so hi and lastBest become 12 and the loop ends with 12.
        int lastBest = start;
        int lo = start;
        int hi = end - 1;
        int mid = 0;
        while (lo <= hi) {
            // The unsigned shift keeps the midpoint correct even if lo + hi overflows int.
            mid = (lo + hi) >>> 1;
            final int midValCmp = sizeTester.testSize(mid, availSpace);
            if (midValCmp < 0) {
                lastBest = lo;
                lo = mid + 1;
            } else if (midValCmp > 0) {
                hi = mid - 1;
                lastBest = hi;
            } else {
                return mid;
            }
        }
        return lastBest;
    }

    public final void applyTextSize(int startSize) {
        int textSize = binarySearchTextSize(startSize, (int) maxTextSize, sizeTester, targetRect);
        // Calls the superclass method directly, because the override here would take the result as
        // a new ceiling and start another search.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                textSize > maxTextSize ? (int) maxTextSize : textSize);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Skips the search when the size is reported unchanged.
        if (w != oldw || h != oldh) {
            adjustTextSize();
        }
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        adjustTextSize();
    }

    @Override
    public void setAllCaps(boolean allCaps) {
        super.setAllCaps(allCaps);
        adjustTextSize();
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        // The new spacing is stored for later trial layouts; it is not applied until the next
        // adjustment.
        super.setLineSpacing(add, mult);
        lineSpacingMultiplier = mult;
        lineSpacingExtra = add;
    }

    @Override
    public void setLines(int lines) {
        // Setting a fixed line count also sets the limit the size search uses.
        super.setLines(lines);
        maxLines = lines;
        adjustTextSize();
    }

    @Override
    public void setMaxLines(int maxlines) {
        super.setMaxLines(maxlines);
        maxLines = maxlines;
        adjustTextSize();
    }

    /**
     * Pixels, truncated to an int as the lower bound of the search.
     */
    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
        adjustTextSize();
    }

    @Override
    public void setSingleLine() {
        super.setSingleLine();
        maxLines = 1;
        adjustTextSize();
    }

    @Override
    public void setTextSize(float size) {
        // The size, in sp, becomes the search ceiling. The displayed size comes from the search.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    @Override
    public void setTextSize(int unit, float size) {
        Context context = getContext();
        Resources r = Resources.getSystem();
        if (context != null) {
            r = context.getResources();
        }
        // Converts any unit to pixels, falling back to system metrics when there is no context.
        maxTextSize = TypedValue.applyDimension(unit, size, r.getDisplayMetrics());
        adjustTextSize();
    }

    @Override
    public void setSingleLine(boolean singleLine) {
        super.setSingleLine(singleLine);
        if (singleLine) {
            maxLines = 1;
        } else {
            // Turning single line off removes the line limit.
            maxLines = -1;
        }
        adjustTextSize();
    }

    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);
        adjustTextSize();
    }

    public boolean isBreakChar(char a, char b) {
        // Only the first character decides; the result is true for a space or a hyphen.
        if (a == ' ' || a == '-') {
            return true;
        }
        return false;
    }
}
