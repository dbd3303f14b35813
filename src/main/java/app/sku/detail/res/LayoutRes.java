package app.sku.detail.res;

import com.welteria.welteria.R;

/** Layout of the SKU bottom bar. */
public final class LayoutRes {
    /**
     * This is a layout resource id, to be inflated through a LayoutInflater.
     */
    public static final int SKU_BOTTOM_BAR = R.layout.sku_bottom_bar;
}
