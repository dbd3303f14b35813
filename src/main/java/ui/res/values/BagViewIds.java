package ui.res.values;

import com.welteria.welteria.R;

/** View ids of the shopping bag floors. */
public final class BagViewIds {
    /**
     * findViewById returns null when the searched layout lacks an id, so each id must be looked up
     * from the root of the layout that declares it.
     */
    public static final int product_image_container = R.id.product_image_container;
    public static final int riv_product_image = R.id.riv_product_image;
    public static final int tv_invalid_info = R.id.tv_invalid_info;
    public static final int tv_product_title = R.id.tv_product_title;
    public static final int product_icon_tag_area_container = R.id.product_icon_tag_area_container;
    public static final int product_text_tag_area_container = R.id.product_text_tag_area_container;
    public static final int product_sku_info = R.id.product_sku_info;
    public static final int view_quantity_container = R.id.view_quantity_container;
    public static final int et_quantity = R.id.et_quantity;
    public static final int bt_quantity_minus = R.id.bt_quantity_minus;
    public static final int bt_quantity_plus = R.id.bt_quantity_plus;
    public static final int tv_product_tips_info = R.id.tv_product_tips_info;
    public static final int bag_product_checkbox = R.id.bag_product_checkbox;
    public static final int ifv_remove_single_item = R.id.ifv_remove_single_item;
    public static final int view_move_wl_action_container = R.id.view_move_wl_action_container;
    public static final int bt_move_to_wish_list = R.id.bt_move_to_wish_list;
    public static final int tv_selling_price = R.id.tv_selling_price;
    public static final int tv_origin_price = R.id.tv_origin_price;
    /**
     * This is a separate id from et_quantity, so the dialog's field and the product row's field
     * never resolve to the same view.
     */
    public static final int et_dialog_quantity = R.id.et_dialog_quantity;
    public static final int tv_max_limit_tip = R.id.tv_max_limit_tip;
    public static final int tv_bag_title = R.id.tv_bag_title;
    public static final int tv_bag_close = R.id.tv_bag_close;
    public static final int bt_bag_checkout = R.id.bt_bag_checkout;
    public static final int ll_summary_container = R.id.ll_summary_container;
    public static final int tv_title_part = R.id.tv_title_part;
    public static final int riv_title_previous_icon = R.id.riv_title_previous_icon;
    public static final int riv_title_icon = R.id.riv_title_icon;
    public static final int tv_content_part = R.id.tv_content_part;
    public static final int ll_tips_container = R.id.ll_tips_container;
    public static final int riv_tip_left_icon = R.id.riv_tip_left_icon;
    public static final int tv_tip_text = R.id.tv_tip_text;
    public static final int riv_notice_left_icon = R.id.riv_notice_left_icon;
    public static final int tv_notice_text = R.id.tv_notice_text;
    public static final int ll_notice_container = R.id.ll_notice_container;
    public static final int tv_footer_select_all = R.id.tv_footer_select_all;
    public static final int ck_footer_select_all = R.id.ck_footer_select_all;
    public static final int ll_footer_actions = R.id.ll_footer_actions;
    public static final int tv_txt_button = R.id.tv_txt_button;
    /**
     * From here on the constant names differ from the R.id names, so search by the resource name.
     */
    public static final int ICON = R.id.bag_empty_icon;
    public static final int TITLE = R.id.bag_empty_title;
    public static final int SUBTITLE = R.id.bag_empty_subtitle;
    public static final int ACTIONS = R.id.bag_empty_actions;
    public static final int BUTTON = R.id.bag_button;
    /**
     * An id name used in several layouts is one int. A lookup from the wrong root can find a view
     * of another floor or item instead of null.
     */
    public static final int item_layout = R.id.item_layout;
    public static final int tv_spend_gold = R.id.tv_spend_gold;
    public static final int tv_refundable = R.id.tv_refundable;
    public static final int floor_container = R.id.floor_container;
    /** The title row's icon. */
    public static final int B = R.id.riv_bag_title_icon;
    /** The title row's text. */
    public static final int c0 = R.id.tv_bag_title_text;
    /** The invalid-goods notice text. */
    public static final int b0 = R.id.tv_all_invalid_text;
    /** The invalid-goods notice's action row. */
    public static final int q0 = R.id.ll_invalid_actions;
    /** One invalid-goods action's text. */
    public static final int d0 = R.id.tv_invalid_action;
}
