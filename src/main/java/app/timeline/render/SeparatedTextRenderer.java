/*
 * Lays out a remaining duration as padded slots on one line, with the item at index 1 drawn in its
 * own digit paint over a box in lineColor. fillItems builds the items from the day-inclusive
 * duration text. measureWidth sums slot widths and also sets separatorWidth and colonWidth, which
 * draw uses to step between slots, so they stay 0 until a measure pass runs. prepare derives the
 * box and digit paints from the paints given, and the setters keep them in step afterwards.
 */
package app.timeline.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.view.View;

import java.util.Arrays;
import java.util.List;

import h.c.g.a.time.format.TimeFormatter;

/**
 * Renders text separated with spaces and colons
 *
 */
public class SeparatedTextRenderer extends BaseRenderer {

    /**
     * separator between items
     */
    public String separator = " ";

    /**
     * separator width
     */
    public float separatorWidth = 0;

    /**
     * separator between minutes and seconds
     */
    public String colonSeparator = ":";

    /**
     * colon width
     */
    public float colonWidth = 0;

    /**
     * Paint for separators
     */
    public Paint separatorPaint = new Paint();

    /**
     * box paint
     */
    public Paint boxPaint = new Paint();

    /**
     * digit paint
     */
    public Paint digitPaint = new Paint();

    /**
     * Construct renderer using  paints
     */
    public SeparatedTextRenderer(Paint textPaint, Paint bgPaint) {
        super(textPaint, bgPaint);
    }

    @Override
    public int measureHeight(List<String> items) {
        // Takes the taller of the digit and text line heights, each plus 4.
        return Math.max((int) Math.abs(digitTextHeight()) + 4, super.measureHeight(items));
    }

    @Override
    public int measureWidth(List<String> items) {
        int length = 0;
        int size = items.size();

        if (size == 0) {
            return 0;
        }

        for (int i = 0; i < items.size(); i++) {
            String item = items.get(i);

            // Single-character items count as two digits wide, the slot draw gives them.
            length += (int) (item.length() == 1 ? textPaint.measureText("00") : textPaint.measureText(item));
        }

        // both widths are derived from the colon width
        float width = textPaint.measureText(colonSeparator);
        // Each gap is at least the colon's width, else a quarter (colon) or fifth (separator) of a
        // padded two-digit slot: "22" at 40 with padding 10 gives 60, so 15 and 12. The total
        // counts two gaps of each kind.
        colonWidth = Math.max(width, (textPaint.measureText("22") + this.padding * 2) / 4.f);
        separatorWidth = Math.max(width, (textPaint.measureText("22") + this.padding * 2) / 5.f);
        return (int) (length + separatorWidth * 2) + (int) colonWidth * 2 + size * 2 * this.padding;
    }

    @Override
    public void draw(View view, Canvas canvas, List<String> items) {
        if (items.size() == 0) {
            return;
        }
        int viewHeight = view.getHeight();
        // bgRect takes its height from textPaint and textBox from digitPaint; each item is then
        // drawn at y 0 after translating to its baseline.
        centerVertically(super.bgRect, viewHeight);
        centerBox(textBox, viewHeight);
        float baseline = digitBaselineOffset(textBox, viewHeight);
        float sbaseline = baselineOffset(super.bgRect, viewHeight);
        float position = padding;
        boxPaint.setColor(super.lineColor);
        digitPaint.setColor(super.bgColor);
        for (int i = 0; i < items.size(); i++) {
            // save/restore around each translate keeps baseline shifts from piling up across
            // items.
            canvas.save();
            String item = items.get(i);
            float digitWidth = i == 1 ? digitPaint.measureText(item) : textPaint.measureText("00");
            if (super.showBackground) {
                // With position 10, padding 10 and width 40 the background spans 0 to 60.
                super.bgRect.left = (int) position - this.padding;
                super.bgRect.right = super.bgRect.left + (int) digitWidth + this.padding * 2;
                if (i == 1) {
                    // The second item gets the highlighted box, its height set by centerBox from
                    // the digit paint and its edges taken from bgRect.
                    textBox.left = super.bgRect.left;
                    textBox.right = super.bgRect.right;
                    canvas.drawRoundRect(textBox, cornerRadius, cornerRadius, boxPaint);
                } else {
                    canvas.drawRoundRect(super.bgRect, cornerRadius, cornerRadius, bgPaint);
                }
            }
            if (i == 1) {
                canvas.translate(0, baseline);
                canvas.drawText(item, position, 0, digitPaint);
            } else {
                canvas.translate(0, sbaseline);
                if (item.length() == 1) {
                    // A single character moves right by half of spaceWidth, the width a second '0'
                    // adds, to sit centered in the two-digit slot.
                    canvas.drawText(item, position + spaceWidth(textPaint) / 2, 0, textPaint);
                } else {
                    canvas.drawText(item, position, 0, textPaint);
                }
            }
            canvas.restore();
            canvas.save();
            canvas.translate(0, sbaseline);
            // Gaps after items 0 and 1 hold the separator, drawn in the transparent separatorPaint
            // so it only reserves space; later gaps hold a colon centered in colonWidth, skipped
            // after the last item. Both sit a twelfth of sbaseline above the baseline.
            if (i < 2) {
                float sepWidth = textPaint.measureText(separator);
                canvas.drawText(separator, position + digitWidth + padding + (separatorWidth - sepWidth) / 2, -sbaseline / 12, separatorPaint);
                position += digitWidth + padding + separatorWidth + padding;
            } else {
                float colonWidth = textPaint.measureText(colonSeparator);
                if (i != items.size() - 1) {
                    if (super.showBackground) {
                        canvas.drawText(colonSeparator, position + digitWidth + padding + (this.colonWidth - colonWidth) / 2, -sbaseline / 12, bgPaint);
                    } else {
                        canvas.drawText(colonSeparator, position + digitWidth + padding + (this.colonWidth - colonWidth) / 2, -sbaseline / 12, textPaint);
                    }
                }
                position += digitWidth + padding + this.colonWidth + padding;
            }
            canvas.restore();
        }
    }

    @Override
    public void prepare() {
        separatorPaint.setColor(Color.TRANSPARENT);
        boxPaint.setAntiAlias(true);
        boxPaint.setTextSize(bgPaint.getTextSize());
        boxPaint.setStyle(Style.FILL);
        // RendererBuilder.build calls the setters before prepare, so a textSize of -1 or 0 already
        // pushed into digitPaint by setTextSize is replaced here with textPaint's size.
        if (super.textSize > 0) {
            digitPaint.setTextSize(super.textSize);
        } else {
            digitPaint.setTextSize(textPaint.getTextSize());
        }
        // digitPaint copies antialiasing, fake bold and typeface from textPaint, while its size
        // and color are set separately.
        digitPaint.setAntiAlias(textPaint.isAntiAlias());
        digitPaint.setFakeBoldText(textPaint.isFakeBoldText());
        digitPaint.setTypeface(textPaint.getTypeface());
    }

    @Override
    public void fillItems(Context context, long timeLeft, List<String> items) {
        // Items are every space-separated part but the last, then the last part split on colons
        // when there are more than two parts: "A B C:D:E" yields five items. With two parts or
        // fewer the last part is not added.
        String[] particles = TimeFormatter.formatDurationWithDays(context, timeLeft, true, true).split(" ");

        String[] timeParticles = null;

        if (particles.length > 2) {
            timeParticles = particles[particles.length - 1].split(":");
        }

        items.clear();

        for (int i = 0; i < particles.length - 1; i++) {
            items.add(particles[i]);
        }

        if (timeParticles != null) {
            items.addAll(Arrays.asList(timeParticles));
        }
    }

    @Override
    public void setLineColor(int lineColor) {
        // draw also resets boxPaint's color from lineColor on each frame.
        super.setLineColor(lineColor);

        if (boxPaint != null) {
            boxPaint.setColor(lineColor);
        }
    }

    @Override
    public void setBgColor(int bgColor) {
        super.setBgColor(bgColor);

        if (digitPaint != null) {
            digitPaint.setColor(bgColor);
        }
    }

    @Override
    public void setTextSize(int textSize) {
        super.setTextSize(textSize);
        // Non-positive sizes go into digitPaint as they are; only prepare falls back to
        // textPaint's size.
        if (digitPaint != null) {
            digitPaint.setTextSize(textSize);
        }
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
    public float digitBaselineOffset(RectF box, int viewHeight) {
        FontMetrics metrics = digitPaint.getFontMetrics();
        // When the digit line fits, the baseline sits one ascent (-metrics.top) below box.top;
        // otherwise one ascent below the view's top.
        if (-metrics.top + metrics.bottom < viewHeight - 1) {
            return box.top - metrics.top;
        } else {
            return -metrics.top;
        }
    }

    /**
     * Calculates text height
     */
    public float digitTextHeight() {
        // Positive because FontMetrics.top is negative, above the baseline.
        FontMetrics metrics = digitPaint.getFontMetrics();
        return -metrics.top + metrics.bottom;
    }

    /**
     * Center box vertically in view, or stretch it to the view height if the
     * text doesn't fit
     */
    public void centerBox(RectF box, int viewHeight) {
        if (box == null) {
            return;
        }
        FontMetrics metrics = digitPaint.getFontMetrics();
        float textHeight = -metrics.top + metrics.bottom;
        if (textHeight < viewHeight - 1) {
            box.bottom = (box.top = (viewHeight - textHeight) / 2) + textHeight;
        } else {
            box.top = 0;
            box.bottom = viewHeight;
        }
    }
}
