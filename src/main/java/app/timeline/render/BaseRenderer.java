package app.timeline.render;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.RectF;

import androidx.annotation.CallSuper;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import java.util.List;

import h.c.g.a.time.format.TimeFormatter;

/**
 * Renders textual data amongst backgrounds
 *
 */
public abstract class BaseRenderer implements Renderer {

    /**
     * padding between elements
     */
    public int padding = 0;
    /**
     * corner radius
     */
    public int cornerRadius = 0;
    /**
     * color of the highlighted box
     */
    public int lineColor = 0;

    /**
     * backgroundColor
     */
    public int bgColor = Color.BLACK;

    /**
     * textSize
     */
    public int textSize = -1;

    /**
     * accent color
     */
    public int accentColor;

    /**
     * paints for text
     */
    public Paint textPaint;

    /**
     * paints for background
     */
    public Paint bgPaint;

    /**
     * Used to prevent unnecessary update of items
     */
    public long lastBucket = 0;

    /**
     * Text rectangle
     */
    public RectF textBox = new RectF();

    /**
     * Rectangle representing border
     */
    public RectF bgRect = new RectF();

    /**
     * should we show background
     */
    public boolean showBackground = false;

    /**
     * Construct renderer to render on base of style defined by text and
     * background paints
     */
    public BaseRenderer(@NonNull Paint textPaint, @NonNull Paint bgPaint) {
        // Both paints are kept by reference, so later changes to them affect this renderer.
        this.textPaint = textPaint;
        this.bgPaint = bgPaint;
    }

    /**
     * Default constructor
     */
    public BaseRenderer() {

    }

    @Override
    public int measureHeight(List<String> items) {
        // The 4 pixels add slack around the text height so the measured height is never exactly
        // the font extent.
        return (int) Math.abs(textHeight()) + 4;
    }

    /**
     * Fill items, each item added to items will be displayed on separate page
     *
     * @param context
     *            context
     * @param timeLeft
     *            length of duration in milliseconds
     * @param items
     *            item list passed from view
     */
    public abstract void fillItems(Context context, long timeLeft, List<String> items);

    /**
     * Prepares resources once the renderer is configured; does nothing by
     * default
     */
    public void prepare() {
    }

    /**
     * Refills items only when the rounded time left changed since the last
     * refresh
     */
    @CallSuper
    @Override
    public void refresh(Context context, long timeLeft, @NonNull List<String> items) {
        // Equal rounded values skip fillItems, so items keep their previous contents until the
        // rounded time changes.
        long bucket = TimeFormatter.roundToSecond(timeLeft);
        if (this.lastBucket == bucket) {
            return;
        }
        // Stored before filling, so a second call with the same rounded value returns early
        // without calling fillItems.
        this.lastBucket = bucket;
        fillItems(context, timeLeft, items);
    }

    public float spaceWidth(Paint paint) {
        // The width of one extra digit: measuring "00" minus "0" excludes side bearings counted
        // once per string.
        return paint.measureText("00") - paint.measureText("0");
    }

    /**
     * Calculate correct base line for text to be properly vertically positioned
     * in area of box. If text is too big the baseline is taken from the top of
     * the view
     *
     * @param box
     *            rectangle that encloses text
     * @param viewHeight
     *            height of view
     */
    public float baselineOffset(RectF box, int viewHeight) {
        FontMetrics metrics = textPaint.getFontMetrics();
        // The one pixel margin treats text within a pixel of the view height as not fitting,
        // anchoring it to the top.
        if (-metrics.top + metrics.bottom < viewHeight - 1) {
            // Font top is negative, so subtracting it moves the baseline below the box top by the
            // ascent.
            return box.top - metrics.top;
        } else {
            return -metrics.top;
        }
    }

    /**
     * Calculates text height
     */
    public float textHeight() {
        FontMetrics metrics = textPaint.getFontMetrics();
        // top is negative above the baseline, so this sums ascent and descent into a positive
        // height.
        return -metrics.top + metrics.bottom;
    }

    /**
     * Center box vertically in view, or stretch it to the view height if the
     * text doesn't fit
     */
    public void centerVertically(RectF rect, int viewHeight) {
        if (rect == null) {
            return;
        }
        FontMetrics metrics = textPaint.getFontMetrics();
        float textHeight = -metrics.top + metrics.bottom;
        if (textHeight < viewHeight - 1) {
            // Assigns top first, then bottom as top plus height; for view 100 and text 40, top is
            // 30 and bottom 70.
            rect.bottom = (rect.top = (viewHeight - textHeight) / 2) + textHeight;
        } else {
            rect.top = 0;
            rect.bottom = viewHeight;
        }
    }

    /**
     * Corner radius to set
     */
    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    /**
     * Line color to set
     */
    public void setLineColor(@ColorInt int lineColor) {
        this.lineColor = lineColor;
    }

    /**
     * Background color to set
     */
    public void setBgColor(@ColorInt int bgColor) {
        this.bgColor = bgColor;
    }

    /**
     * @param textSize
     *            text size to set
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * Padding to set
     */
    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setShowBackground(boolean showBackground) {
        this.showBackground = showBackground;
    }

    /**
     * @param accentColor
     *            accent color to be set
     */
    public void setAccentColor(@ColorInt int accentColor) {
        this.accentColor = accentColor;
    }

}
