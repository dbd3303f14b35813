package app.detail.res;

import com.welteria.welteria.R;

/** Texts of the SKU picker and bottom bar. */
public final class SkuStrings {
    public static final int loading_message = R.string.sku_loading_message;
    public static final int unselect_hint = R.string.sku_unselect_hint;
    /**
     * The wish button shows one of these two texts, depending on the wish state.
     */
    public static final int STR_ADD_TO_WISHLIST = R.string.sku_add_to_wishlist;
    public static final int STR_REMOVE_FROM_WISHLIST = R.string.sku_remove_from_wishlist;
}
