/*
 * Delegates to one of two inner renderers by remaining time: a day or more goes to a
 * SeparatedTextRenderer built in prepare, anything less to the renderer RendererBuilder makes for
 * mode 0. Both are null until prepare runs. The number of items the chosen renderer left in the
 * list tells draw and the measure methods which one to use.
 */
package app.timeline.render;

import android.app.AlarmManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.List;

/**
 * Renders day/time depends on duration
 *
 */
public class SwitchingRenderer extends BaseRenderer {

	public Renderer timeRenderer;

	public Renderer dayRenderer;

	/**
	 * whether the last drawn items were in day format
	 */
	public boolean wasDayFormat = false;

	/**
	 * Constructor to provide paints and configuration
	 */
	public SwitchingRenderer(Paint textPaint, Paint bgPaint) {
		super(textPaint, bgPaint);
	}

	@Override
	public void draw(View view, Canvas bitmap, List<String> items) {
		// Five items are treated as day format and three as time format; other counts draw
		// nothing.
		if (items.size() == 5) {
			this.wasDayFormat = true;
			dayRenderer.draw(view, bitmap, items);
		} else if (items.size() == 3) {
			// On the first time-format frame after day format, measuring now goes to the time
			// renderer, so a new layout pass is requested.
			if (wasDayFormat) {
				view.requestLayout();
				this.wasDayFormat = false;
			}
			timeRenderer.draw(view, bitmap, items);
			// Invalidating inside draw schedules another frame, so the view keeps redrawing while
			// showing time format.
			view.invalidate();
		}
	}

	@Override
	public int measureHeight(List<String> items) {
		if (items.size() == 5) {
			return dayRenderer.measureHeight(items);
		} else if (items.size() == 3) {
			return timeRenderer.measureHeight(items);
		} else {
			return timeRenderer.measureHeight(items);
		}
	}

	@Override
	public int measureWidth(List<String> items) {
		if (items.size() == 5) {
			return dayRenderer.measureWidth(items);
		} else if (items.size() == 3) {
			return timeRenderer.measureWidth(items);
		} else {
			// Other counts measure zero wide, while measureHeight falls back to the time renderer.
			return 0;
		}
	}

	@Override
	public void prepare() {
		// A non-positive size is left at the builder's -1, which the day renderer's prepare
		// replaces with textPaint's size. The time renderer is not given colors, so it keeps the
		// builder defaults.
		if (textSize > 0) {
			this.dayRenderer = RendererBuilder.create(textPaint, bgPaint).
					setMode(1)
					.setShowBackground(this.showBackground)
					.setBgColor(this.bgColor)
					.setTextSize(textSize)
					.setLineColor(this.lineColor)
					.setCornerRadius(cornerRadius)
					.setPadding(padding)
					.build();
		} else {
			this.dayRenderer = RendererBuilder.create(textPaint, bgPaint).
					setMode(1)
					.setShowBackground(this.showBackground)
					.setBgColor(this.bgColor)
					.setLineColor(this.lineColor)
					.setCornerRadius(cornerRadius)
					.setPadding(padding)
					.build();
		}
		this.timeRenderer = RendererBuilder.create(textPaint, bgPaint)
				.setMode(0)
				.setShowBackground(this.showBackground)
				.setCornerRadius(cornerRadius)
				.setPadding(padding).build();
	}

	@Override
	public void fillItems(Context context, long timeLeft, List<String> items) {
		// INTERVAL_DAY is one day in milliseconds, so exactly one day already uses the day
		// renderer.
		if (timeLeft >= AlarmManager.INTERVAL_DAY) {
			dayRenderer.refresh(context, timeLeft, items);
		} else {
			timeRenderer.refresh(context, timeLeft, items);
		}
	}

	@Override
	public void setCornerRadius(int cornerRadius) {
		super.setCornerRadius(cornerRadius);

		// Before prepare the children are null, so instanceof fails and only this renderer's field
		// changes; prepare later passes the values to the children.
		if (this.timeRenderer instanceof BaseRenderer) {
			((BaseRenderer)this.timeRenderer).setCornerRadius(cornerRadius);
		}

		if (this.dayRenderer instanceof BaseRenderer) {
			((BaseRenderer)this.dayRenderer).setCornerRadius(cornerRadius);
		}
	}

	@Override
	public void setLineColor(int lineColor) {
		super.setLineColor(lineColor);
		// Line color, background color and text size are forwarded only to the day renderer.
		if (this.dayRenderer instanceof BaseRenderer) {
			((BaseRenderer)this.dayRenderer).setLineColor(lineColor);
		}
	}

	@Override
	public void setBgColor(int bgColor) {
		super.setBgColor(bgColor);
		if (this.dayRenderer instanceof BaseRenderer) {
			((BaseRenderer)this.dayRenderer).setBgColor(bgColor);
		}
	}

	@Override
	public void setTextSize(int textSize) {
		super.setTextSize(textSize);
		if (this.dayRenderer instanceof BaseRenderer) {
			((BaseRenderer)this.dayRenderer).setTextSize(textSize);
		}
	}

    @Override
    public void setPadding(int padding) {
        super.setPadding(padding);

        if (this.timeRenderer instanceof BaseRenderer) {
            ((BaseRenderer)this.timeRenderer).setPadding(padding);
        }

        if (this.dayRenderer instanceof BaseRenderer) {
            ((BaseRenderer)this.dayRenderer).setPadding(padding);
        }
    }

    @Override
    public void setShowBackground(boolean showBackground) {
		super.setShowBackground(showBackground);

        if (this.timeRenderer instanceof BaseRenderer) {
            ((BaseRenderer)this.timeRenderer).setShowBackground(showBackground);
        }

        if (this.dayRenderer instanceof BaseRenderer) {
            ((BaseRenderer)this.dayRenderer).setShowBackground(showBackground);
        }
    }

}
