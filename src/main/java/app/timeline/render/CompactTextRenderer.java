/*
 * Splits a formatted duration into text items and draws them as padded slots along one line.
 * fillItems records in mode whether more than two space-separated parts came back, and draw reads
 * that mode each frame. The mode decides whether index 1 gets the highlighted box and digit paint,
 * and whether the first two gaps are separators or accent-colored colons. Gap widths come from
 * fields that the inherited measureWidth sets, and they stay 0 before it runs.
 */
package app.timeline.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.Arrays;
import java.util.List;

import h.c.g.a.time.format.TimeFormatter;

/**
 * Renders compact text form. The highlighted box is only drawn in full mode,
 * when the formatted duration has more than two space separated parts
 *
 */
public class CompactTextRenderer extends SeparatedTextRenderer {

	/**
	 * Mode used when the formatted duration has more than two space separated parts
	 */
	public static int MODE_FULL = 100;

	/**
	 * Mode used otherwise
	 */
	public static int MODE_SHORT = 101;

	/**
	 * paint for the colon separators
	 */
	public Paint labelPaint = new Paint();

	/**
	 * current mode. Affects layout of text
	 */
	public int mode = MODE_FULL;

	public CompactTextRenderer(Paint textPaint, Paint bgPaint) {
		super(textPaint, bgPaint);
	}

	@Override
	public void draw(View view, Canvas canvas, List<String> items) {
		if (items.size() == 0) {
			return;
		}
		int viewHeight = view.getHeight();
		centerVertically(super.bgRect, viewHeight);
		centerBox(textBox, viewHeight);
		float baseline = digitBaselineOffset(textBox, viewHeight);
		float sbaseline = baselineOffset(super.bgRect, viewHeight);
		float position = padding;
		boxPaint.setColor(super.lineColor);
		digitPaint.setColor(super.bgColor);
		for (int i = 0; i < items.size(); i++) {
			canvas.save();
			String item = items.get(i);
			float digitWidth;
			if (i == 1) {
				// Index 1 is measured with digitPaint even in short mode, where it is then drawn
				// with textPaint; other slots are two textPaint digits wide.
				digitWidth = digitPaint.measureText(item);
			} else {
				digitWidth = textPaint.measureText("00");
			}
			if (super.showBackground) {
				super.bgRect.left = (int) position - this.padding;
				super.bgRect.right = super.bgRect.left + (int) digitWidth + this.padding * 2;
				// textBox keeps the height centerBox gave it and takes the slot's horizontal
				// edges.
				if (i == 1 && mode == MODE_FULL) {
					textBox.left = super.bgRect.left;
					textBox.right = super.bgRect.right;
					canvas.drawRoundRect(textBox, cornerRadius, cornerRadius, boxPaint);
				} else {
					canvas.drawRoundRect(super.bgRect, cornerRadius, cornerRadius, bgPaint);
				}
			}
			if (i == 1 && mode == MODE_FULL) {
				//draws the highlighted item
				canvas.translate(0, baseline);
				canvas.drawText(item, position, 0, digitPaint);
			} else {
				//draws the other items
				canvas.translate(0, sbaseline);
				if (item.length() == 1) {
					canvas.drawText(item, position + spaceWidth(textPaint) / 2, 0, textPaint);
				} else {
					canvas.drawText(item, position, 0, textPaint);
				}
			}
			canvas.restore();
			//draws separators between items
			canvas.save();
			canvas.translate(0, sbaseline);
			// In full mode the gaps after items 0 and 1 are separator text one separatorWidth
			// wide; other gaps hold a labelPaint colon centered in colonWidth, skipped after the
			// last item.
			if (i < 2 && mode == MODE_FULL) {
				float sepWidth = textPaint.measureText(separator);
				canvas.drawText(separator, position + digitWidth + padding + (separatorWidth - sepWidth) / 2, -sbaseline / 12.f, separatorPaint);
				position += digitWidth + padding + separatorWidth + padding;
			} else {
				float colonWidth = textPaint.measureText(colonSeparator);
				if (i != items.size() - 1) {
					canvas.drawText(colonSeparator, position + digitWidth + padding + (this.colonWidth - colonWidth) / 2, -sbaseline / 12.f, labelPaint);
				}
				position += digitWidth + padding + this.colonWidth + padding;
			}
			canvas.restore();
		}
	}

	@Override
	public void prepare() {
		super.prepare();
		// build calls setAccentColor before setTextSize, so labelPaint is given the final text
		// size again here.
		labelPaint.setColor(accentColor);
		labelPaint.setTextSize(textSize);
		labelPaint.setAntiAlias(true);
	}

	@Override
	public void fillItems(Context context, long timeLeft, List<String> items) {
		String string = TimeFormatter.formatDuration(context, timeLeft, true, true);

		String[] particles = string.split(" ");

		// Both branches split the last part on colons; e.g. "A B C:D:E" gives items A, B, C, D, E
		// in full mode, and "A:B" gives A, B in short mode.
		String[] timeParticles = null;

		// More than two parts selects full mode; otherwise short mode is used.
		if (particles.length > 2) {
			timeParticles = particles[particles.length - 1].split(":");
			this.mode = MODE_FULL;
		} else {
			this.mode = MODE_SHORT;
			timeParticles = particles[particles.length - 1].split(":");
		}

		// Empties the caller's list so items from the previous duration don't remain.
		items.clear();

		for (int i = 0; i < particles.length - 1; i++) {
			items.add(particles[i]);
		}

		if (timeParticles != null) {
			items.addAll(Arrays.asList(timeParticles));
		}
	}

	@Override
	public void setAccentColor(int accentColor) {
		super.accentColor = accentColor;
		labelPaint.setColor(accentColor);
		labelPaint.setTextSize(textSize);
		labelPaint.setAntiAlias(true);
	}

}
