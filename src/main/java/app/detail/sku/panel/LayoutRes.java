package app.detail.sku.panel;

import com.welteria.welteria.R;

/** Layouts of the SKU property rows. */
public final class LayoutRes {
    public static final int v2_sku_value = R.layout.v2_sku_value;
    /**
     * There is one item layout per value kind, text or image.
     */
    public static final int rv_item_sku_value_text = R.layout.rv_item_sku_value_text;
    public static final int rv_item_sku_value_img = R.layout.rv_item_sku_value_img;
}
