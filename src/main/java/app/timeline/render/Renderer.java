package app.timeline.render;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import java.util.List;

/**
 * Contract for drawing a list of text items; the same list is filled by refresh and then measured
 * and drawn.
 */
public interface Renderer {

	public void draw(View view, Canvas canvas, List<String> items);

	public int measureWidth(List<String> items);

	public int measureHeight(List<String> items);

	/**
	 * @param timeLeft
	 *            length of duration in milliseconds
	 * @param items
	 *            list of strings to fill
	 */
	public void refresh(Context context, long timeLeft, List<String> items);
}
