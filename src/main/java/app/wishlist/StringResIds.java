package app.wishlist;

import com.welteria.welteria.R;

/**
 * String resources of the wish list screen and the wish service.
 */
public final class StringResIds {
    public static final int wl_loading = R.string.wl_loading;
    public static final int defaultErrorTip = R.string.wl_default_error_tip;
    public static final int addFailedTip = R.string.wl_add_failed_tip;
    public static final int removeFailedTip = R.string.wl_remove_failed_tip;
    public static final int loginButton = R.string.wl_login_button;
    public static final int viewWishListButton = R.string.wl_view_wish_list_button;
    public static final int defaultMessage = R.string.wl_default_message;
    public static final int sortLabelFormat = R.string.wl_sort_label_format;
    public static final int sortTimeDesc = R.string.wl_sort_time_desc;
    public static final int sortTimeAsc = R.string.wl_sort_time_asc;
    public static final int sortPriceDesc = R.string.wl_sort_price_desc;
    public static final int sortPriceAsc = R.string.wl_sort_price_asc;
    public static final int addBagFailedTip = R.string.wl_add_bag_failed_tip;

    private StringResIds() {
    }
}
