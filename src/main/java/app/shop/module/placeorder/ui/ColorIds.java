package app.shop.module.placeorder.ui;

import com.welteria.welteria.R;

/** Colours of the order page's price tags. */
public final class ColorIds {
    /**
     * These are colour resource ids, not colour values; resolve them through a Context.
     */
    public static final int first = R.color.price_tag_text;
    public static final int dividerBackground = R.color.placeorder_divider;
}
