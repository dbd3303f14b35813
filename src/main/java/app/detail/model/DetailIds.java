package app.detail.model;

import com.welteria.welteria.R;

/** View ids of the product detail page and its floors. */
public final class DetailIds {
    /**
     * These are resource ids, not views; look them up inside the inflated detail layouts.
     */
    public static final int CONTAINER = R.id.detail_container;
    public static final int toolbar = R.id.detail_toolbar;
    public static final int floor_container = R.id.detail_floor_container;
    public static final int detail_rl_loading = R.id.detail_rl_loading;
    /**
     * ll_fail, the two error texts and the retry and second buttons make up the failure state.
     */
    public static final int ll_fail = R.id.detail_ll_fail;
    public static final int tv_error_title = R.id.detail_tv_error_title;
    public static final int tv_error_msg = R.id.detail_tv_error_msg;
    public static final int retry_btn = R.id.detail_retry_btn;
    public static final int second_btn = R.id.detail_second_btn;
    public static final int tvTitle = R.id.detail_tv_title;
    public static final int tvShare = R.id.detail_tv_share;
    public static final int tvContent = R.id.detail_tv_content;
    public static final int icon = R.id.detail_icon;
    public static final int viewPager = R.id.detail_view_pager;
    public static final int tabLayout = R.id.detail_tab_layout;
    /**
     * title, price and discount are the price floor's ids; their resource names all start with
     * detail_price.
     */
    public static final int title = R.id.detail_price_title;
    public static final int price = R.id.detail_price_text;
    public static final int discount = R.id.detail_price_discount;
    /**
     * The SKU floor's ids follow, from the title down to the remaining count.
     */
    public static final int tvSkuTitle = R.id.detail_tv_sku_title;
    public static final int imgSkuViewGroup = R.id.detail_img_sku_group;
    public static final int groupSelectedSkuView = R.id.detail_group_selected_sku;
    public static final int groupSelectedImage = R.id.detail_group_selected_image;
    public static final int tvSelectedSkuName = R.id.detail_tv_selected_sku_name;
    public static final int ivSelectedImage = R.id.detail_iv_selected_image;
    public static final int ivImage = R.id.detail_iv_image;
    public static final int tvRemainCount = R.id.detail_tv_remain_count;
    /**
     * The spec sheet's ids: its content, each row's name and value, and the rows' container.
     */
    public static final int specContent = R.id.detail_spec_content;
    public static final int specName = R.id.detail_spec_name;
    public static final int specValue = R.id.detail_spec_value;
    public static final int specContainer = R.id.detail_spec_container;
}
