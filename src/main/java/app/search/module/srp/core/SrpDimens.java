package app.search.module.srp.core;

import com.welteria.welteria.R;

/**
 * Aliases of the results page sort bar's dimensions.
 */
public final class SrpDimens {

    /**
     * Dimension resource ids, not pixels; resolve them through Resources before use.
     */
    public static final int textSize = R.dimen.search_sort_text_size;
    public static final int sidePadding = R.dimen.search_sort_side_padding;
    public static final int itemGap = R.dimen.search_sort_item_gap;
    public static final int itemPadding = R.dimen.search_sort_item_padding;
}
