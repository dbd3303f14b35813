package app.sku.detail.res;

import com.welteria.welteria.R;

/** View ids of the SKU bottom bar. */
public final class IdRes {
    /**
     * These alias the generated R ids, so they match the views in the layout.
     */
    public static final int tv_add_to_cart = R.id.tv_add_to_cart;
    public static final int tv_add_to_wish = R.id.tv_add_to_wish;
}
