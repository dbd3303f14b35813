package app.core.ids;

import com.welteria.welteria.R;

/**
 * Aliases of the sort dropdown's dimensions.
 */
public final class RefineResDimens {

    /**
     * Both hold R.dimen ids, not pixel sizes; resolve them through Resources before use.
     */
    public static final int startMargin = R.dimen.search_refine_start_margin;
    public static final int dividerHeight = R.dimen.search_refine_divider_height;
}
