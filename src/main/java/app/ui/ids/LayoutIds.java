package app.ui.ids;

import com.welteria.welteria.R;

/** Layouts of the place-order page's floors and its goods overview. */
public final class LayoutIds {
    public static final int address_floor = R.layout.address_floor;
    public static final int descriptionLayout = R.layout.placeorder_description;
    public static final int goodsListLayout = R.layout.placeorder_goods_list;
    public static final int item_goods = R.layout.item_goods;
    public static final int shippingOption = R.layout.placeorder_shipping_option;
    public static final int summaryItem = R.layout.placeorder_summary_item;
    public static final int title = R.layout.placeorder_title;
}
