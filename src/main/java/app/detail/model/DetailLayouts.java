package app.detail.model;

import com.welteria.welteria.R;

/** Layouts of the product detail page and its floors. */
public final class DetailLayouts {
    /**
     * These are layout resource ids for an inflater: the page and fragment first, then one per
     * floor or list item.
     */
    public static final int PRODUCT_DETAIL = R.layout.detail_activity_product_detail;
    public static final int fragment_gop_detail = R.layout.detail_fragment_gop;
    public static final int productTitle = R.layout.detail_product_title;
    public static final int productImage = R.layout.detail_product_image;
    public static final int productImageItem = R.layout.detail_product_image_item;
    public static final int skuFloor = R.layout.detail_sku_floor;
    public static final int skuImageItem = R.layout.detail_sku_image_item;
    public static final int skuRemainItem = R.layout.detail_sku_remain_item;
    public static final int price = R.layout.detail_price;
    public static final int serviceFloor = R.layout.detail_service_floor;
    public static final int serviceItem = R.layout.detail_service_item;
    public static final int divider = R.layout.detail_divider;
    /**
     * specItem and specPanel together make up the spec sheet.
     */
    public static final int specItem = R.layout.detail_spec_item;
    public static final int specPanel = R.layout.detail_spec_panel;
}
