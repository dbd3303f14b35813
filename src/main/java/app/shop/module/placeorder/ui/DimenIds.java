package app.shop.module.placeorder.ui;

import com.welteria.welteria.R;

/** Sizes of the order page's divider lines. */
public final class DimenIds {
    /**
     * These are dimension resource ids; resolve them to pixels through Resources.
     */
    public static final int dividerMargin = R.dimen.placeorder_divider_margin;
    public static final int dividerHeight = R.dimen.placeorder_divider_height;
}
