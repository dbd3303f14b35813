package app.ui.ids;

import com.welteria.welteria.R;

/** View ids of the place-order page's floors and its goods overview. */
public final class ItemIds {
    public static final int bt_change_address = R.id.bt_change_address;
    public static final int canCloseIcon = R.id.canCloseIcon;
    public static final int descriptionContainer = R.id.descriptionContainer;
    public static final int descriptionInfo = R.id.descriptionInfo;
    public static final int flPicContainer = R.id.flPicContainer;
    public static final int goodsListTitle = R.id.goodsListTitle;
    public static final int goodsNumText = R.id.goodsNumText;
    public static final int iv_goods_image = R.id.iv_goods_image;
    public static final int picContainer = R.id.picContainer;
    public static final int rivLeftIcon = R.id.rivLeftIcon;
    public static final int subTitle = R.id.subTitle;
    public static final int totalNumContainer = R.id.totalNumContainer;
    public static final int totalPrice = R.id.totalPrice;
    public static final int tvContent = R.id.tvContent;
    public static final int tvOrderShippingDeliveryBrand = R.id.tvOrderShippingDeliveryBrand;
    public static final int tvOrderShippingDeliveryCost = R.id.tvOrderShippingDeliveryCost;
    public static final int tvOrderShippingDeliveryDate = R.id.tvOrderShippingDeliveryDate;
    public static final int tvTitle = R.id.tvTitle;
    public static final int tvTitleText = R.id.tvTitleText;
    public static final int tv_address_contacts = R.id.tv_address_contacts;
    public static final int tv_address_detail = R.id.tv_address_detail;
    public static final int tv_detail_address = R.id.tv_detail_address;
    public static final int tv_goods_quantity = R.id.tv_goods_quantity;
    public static final int tv_goods_size = R.id.tv_goods_size;
    public static final int tv_goods_title = R.id.tv_goods_title;
    public static final int vatTips = R.id.vatTips;
    public static final int viewText = R.id.viewText;
    public static final int view_price_container = R.id.view_price_container;
}
