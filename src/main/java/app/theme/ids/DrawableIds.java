package app.theme.ids;

import com.welteria.welteria.R;

/** Drawables the felin widgets use by default. */
public final class DrawableIds {
    /**
     * These are drawable resource ids; load them through a Context, for example with
     * ContextCompat.getDrawable.
     */
    public static final int collapseIcon = R.drawable.felin_ic_collapse;
    public static final int defaultEmptyImage = R.drawable.felin_ic_empty;
    public static final int defaultErrorImage = R.drawable.felin_ic_error;
    public static final int defaultIndicatorDrawable = R.drawable.felin_indicator_dot;
    public static final int expandIcon = R.drawable.felin_ic_expand;
    public static final int rippleBackground = R.drawable.felin_ripple_background;
    public static final int rippleForStyle2 = R.drawable.felin_ripple_style2;
}
