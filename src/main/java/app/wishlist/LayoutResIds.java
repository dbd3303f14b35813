package app.wishlist;

import com.welteria.welteria.R;

/**
 * Layouts of the wish list screens.
 */
public final class LayoutResIds {
    public static final int activity_wish_list = R.layout.activity_wish_list;
    public static final int floorListFragment = R.layout.wl_floor_list_fragment;
    public static final int loginFloor = R.layout.wl_login_floor;
    public static final int sortFloor = R.layout.wl_sort_floor;
    public static final int wishFloor = R.layout.wl_wish_floor;
    public static final int sortSpinnerItem = R.layout.wl_sort_spinner_item;
    public static final int sortSpinnerDropdownItem = R.layout.wl_sort_spinner_dropdown_item;

    private LayoutResIds() {
    }
}
