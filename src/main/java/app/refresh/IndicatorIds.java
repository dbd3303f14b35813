package app.refresh;

import com.welteria.welteria.R;

/** Default drawable of RotatingIndicatorLayout. */
public final class IndicatorIds {
    /**
     * Generated drawable id; it may differ between builds, so never persist it.
     */
    public static final int defaultDrawable = R.drawable.refresh_indicator_default;
}
