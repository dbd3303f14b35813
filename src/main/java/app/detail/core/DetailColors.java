package app.detail.core;

import com.welteria.welteria.R;

/** Colours of the detail price floor. */
public final class DetailColors {
    /**
     * These are colour resource ids, not colour values; resolve them through the resources before
     * use.
     */
    public static final int titleDiscounted = R.color.detail_title_discounted;
    public static final int titleRegular = R.color.detail_title_regular;
}
