package app.detail.res;

import com.welteria.welteria.R;

/** Colours of the SKU values. */
public final class SkuColors {
    /**
     * These are colour resource ids for the SKU title and for each state of a value.
     */
    public static final int title_value = R.color.sku_title_value;
    public static final int value_normal = R.color.sku_value_normal;
    public static final int value_selected = R.color.sku_value_selected;
    public static final int value_disabled = R.color.sku_value_disabled;
    public static final int value_stroke = R.color.sku_value_stroke;
}
