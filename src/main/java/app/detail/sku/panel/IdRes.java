package app.detail.sku.panel;

import com.welteria.welteria.R;

/** View ids of the SKU property rows. */
public final class IdRes {
    /**
     * View ids used in the SKU property row and value layouts of LayoutRes.
     */
    public static final int property_group_title = R.id.property_group_title;
    public static final int flex_box = R.id.flex_box;
    public static final int size_chat_container = R.id.size_chat_container;
    public static final int tv_unselect_hint = R.id.tv_unselect_hint;
    public static final int tv_stock = R.id.tv_stock;
    public static final int tv_size_tips = R.id.tv_size_tips;
    public static final int extra_info_container = R.id.extra_info_container;
    public static final int adapter_holder = R.id.sku_adapter_holder;
    /**
     * text and image match the two value item layouts, text and image.
     */
    public static final int text = R.id.sku_value_text;
    public static final int image = R.id.sku_value_image;
    public static final int iv_disable_dash = R.id.iv_disable_dash;
}
