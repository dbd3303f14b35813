package app.timeline.render;

import android.content.Context;
import android.graphics.Paint;

import java.util.List;
import java.util.Locale;

/**
 * Renders the duration as digital hours, minutes and seconds ("26:05:09"), each in its own box
 * like SeparatedTextRenderer; days are counted into the hours.
 */
public class DigitalRenderer extends SeparatedTextRenderer {

	public DigitalRenderer(Paint textPaint, Paint bgPaint) {
		super(textPaint, bgPaint);
	}

	@Override
	public void fillItems(Context context, long timeLeft, List<String> items) {
		// Negative time shows as 00:00:00, and leftover milliseconds are dropped.
		long seconds = Math.max(0, timeLeft) / 1000;
		items.clear();
		// Hours are not capped at 24: 93909000 ms gives 26, 05 and 09. From 100 hours on, the
		// hours take three digits.
		items.add(String.format(Locale.US, "%02d", seconds / 3600));
		items.add(String.format(Locale.US, "%02d", seconds / 60 % 60));
		items.add(String.format(Locale.US, "%02d", seconds % 60));
	}
}
