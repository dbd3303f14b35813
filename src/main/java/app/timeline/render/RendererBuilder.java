package app.timeline.render;

import android.graphics.Color;
import android.graphics.Paint;

import androidx.annotation.NonNull;

/**
 * Builds renderer from it's factory data
 *
 */
public class RendererBuilder {

	public Paint bgPaint;

	public Paint textPaint;

	public int mode;

	public boolean showBackground = false;

	public int padding = 0;

	public int cornerRadius = 0;

	public int bgColor = Color.BLACK;

	public int accentColor = Color.BLACK;

    public int lineColor = 0;

    /**
     * A non-positive size means the renderer keeps the text paint's own size.
     */
    public int textSize = -1;

	/**
	 * Construct renderer builder using paints and style settings
	 */
	public RendererBuilder(Paint textPaint, Paint bgPaint) {
		this.bgPaint = bgPaint;
		this.textPaint = textPaint;
		// Mode 0 builds DefaultRenderer unless setMode changes it.
		this.mode = 0;
	}

	public static RendererBuilder create(@NonNull Paint textPaint, @NonNull Paint bgPaint) {
		return new RendererBuilder(textPaint, bgPaint);
	}

	/**
	 * Builds renderer based on it's factory state
	 */
	public Renderer build() {
		// Mode 1 separated, 2 digital, 3 switching, 4 compact; any other value falls back to
		// DefaultRenderer.
		BaseRenderer result;
		if (mode == 1) {
			result = new SeparatedTextRenderer(textPaint, bgPaint);
		} else if (mode == 2) {
			result = new DigitalRenderer(textPaint, bgPaint);
		} else if (mode == 4) {
			result = new CompactTextRenderer(textPaint, bgPaint);
		} else if (mode == 3) {
			result = new SwitchingRenderer(textPaint, bgPaint);
		} else {
			result = new DefaultRenderer(textPaint, bgPaint);
		}
		// Style setters run before prepare, because prepare implementations read these fields to
		// set up paints and nested renderers.
		result.setCornerRadius(cornerRadius);
		result.setPadding(padding);
		result.setLineColor(lineColor);
		result.setShowBackground(showBackground);
		result.setAccentColor(accentColor);
		result.setBgColor(bgColor);
		result.setTextSize(textSize);
		// Runs last so a switching renderer builds its nested renderers from the already applied
		// settings.
		result.prepare();
		return result;
	}

	/**
	 * sets corner radius while creating object
	 */
	public RendererBuilder setCornerRadius(int cornerRadius) {
		this.cornerRadius = cornerRadius;
		return this;
	}

	/**
	 * line color while created object - must be color value
	 */
	public RendererBuilder setLineColor(int lineColor) {
		this.lineColor = lineColor;
		return this;
	}

	public RendererBuilder setBgColor(int bgColor) {
		this.bgColor = bgColor;
		return this;
	}

	/**
	 * @param textSize
	 *            text size to be set
	 */
	public RendererBuilder setTextSize(int textSize) {
		this.textSize = textSize;
		return this;
	}

	/**
	 * sets padding for every element built
	 */
    public RendererBuilder setPadding(int padding) {
        this.padding = padding;
        return this;
    }

	public RendererBuilder setShowBackground(boolean showBackground) {
		this.showBackground = showBackground;
		return this;
	}

	/**
	 * Accent color to be send to renderer
	 */
	public RendererBuilder setAccentColor(int accentColor) {
		this.accentColor = accentColor;
		return this;
	}

	public RendererBuilder setMode(int mode) {
		this.mode = mode;
		return this;
	}
}
