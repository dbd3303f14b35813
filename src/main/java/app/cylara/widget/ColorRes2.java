package app.cylara.widget;

import com.welteria.welteria.R;

/** Colours of the uikit top bar and step views. */
public final class ColorRes2 {
    /**
     * R.color ids, not colour values; resolve them through Resources or ContextCompat before use.
     */
    public static final int stepTitleHighlighted = R.color.steps_title_highlighted;
    public static final int stepTitleNormal = R.color.steps_title_normal;
    public static final int topbar_background = R.color.topbar_background;
    public static final int topbar_gradient_start = R.color.topbar_gradient_start;
    public static final int topbar_subtitle = R.color.topbar_subtitle;
    public static final int topbar_title = R.color.topbar_title;
}
