package app.nav.ids;

import com.google.android.material.R;

/**
 * Dimensions of the bottom navigation items (the material library's bottom navigation sizes).
 */
public final class NavDimenIds {
    /**
     * These are ids of the material library's dimension resources, not pixels; read them with
     * Resources.getDimensionPixelSize.
     */
    public static final int itemDefaultMargin = R.dimen.design_bottom_navigation_margin;
    public static final int inactiveItemMaxWidth = R.dimen.design_bottom_navigation_item_max_width;
    public static final int inactiveItemMinWidth = R.dimen.design_bottom_navigation_item_min_width;
    public static final int activeItemMaxWidth = R.dimen.design_bottom_navigation_active_item_max_width;
    public static final int activeItemMinWidth = R.dimen.design_bottom_navigation_active_item_min_width;
}
