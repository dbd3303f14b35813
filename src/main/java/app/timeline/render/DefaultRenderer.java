package app.timeline.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.List;

import h.c.g.a.time.format.TimeFormatter;

/**
 * Renders the formatted duration as one line of text, on a rounded background when
 * showBackground is set.
 */
public class DefaultRenderer extends BaseRenderer {

	public DefaultRenderer(Paint textPaint, Paint bgPaint) {
		super(textPaint, bgPaint);
	}

	@Override
	public void draw(View view, Canvas canvas, List<String> items) {
		// Nothing is drawn for an empty list; only the first item is ever shown.
		if (items.isEmpty()) {
			return;
		}
		String text = items.get(0);
		int viewHeight = view.getHeight();
		if (showBackground) {
			// The background and the text box come from the same measures, so they share bounds.
			bgRect.set(0, 0, measureWidth(items), measureHeight(items));
			centerVertically(bgRect, viewHeight);
			canvas.drawRoundRect(bgRect, cornerRadius, cornerRadius, bgPaint);
		}
		textBox.set(0, 0, measureWidth(items), measureHeight(items));
		centerVertically(textBox, viewHeight);
		// The text starts padding pixels from the left edge. measureWidth adds padding on both
		// sides: a text 50.2 px wide with padding 8 gives 51 + 16 = 67.
		canvas.drawText(text, padding, baselineOffset(textBox, viewHeight), textPaint);
	}

	@Override
	public int measureWidth(List<String> items) {
		if (items.isEmpty()) {
			return 0;
		}
		return (int) Math.ceil(textPaint.measureText(items.get(0))) + padding * 2;
	}

	@Override
	public void fillItems(Context context, long timeLeft, List<String> items) {
		// The list is cleared first, so it holds exactly one string after each call.
		items.clear();
		items.add(TimeFormatter.formatDuration(context, timeLeft, true, true));
	}
}
