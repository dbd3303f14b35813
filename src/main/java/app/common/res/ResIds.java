package app.common.res;

import com.welteria.welteria.R;

/** View ids of the payment module pages. */
public final class ResIds {
    /**
     * Every constant has the same name as its generated id. Renaming a view id means renaming it
     * here too.
     */
    public static final int arror = R.id.arror;
    public static final int bt_confirm = R.id.bt_confirm;
    public static final int chosen_channel_container = R.id.chosen_channel_container;
    public static final int containerId = R.id.containerId;
    public static final int editView = R.id.editView;
    public static final int floor_container = R.id.floor_container;
    public static final int fragment_container = R.id.fragment_container;
    public static final int google_pay_button = R.id.google_pay_button;
    public static final int icon_text_view = R.id.icon_text_view;
    public static final int iv_close_action = R.id.iv_close_action;
    public static final int ll_promotion_container = R.id.ll_promotion_container;
    public static final int paypal_button = R.id.paypal_button;
    public static final int radioBtn = R.id.radioBtn;
    public static final int reselect_experiment_close = R.id.reselect_experiment_close;
    public static final int reselect_experiment_item_description = R.id.reselect_experiment_item_description;
    public static final int reselect_experiment_item_title = R.id.reselect_experiment_item_title;
    public static final int reselect_experiment_next = R.id.reselect_experiment_next;
    public static final int reselect_experiment_title = R.id.reselect_experiment_title;
    public static final int riv_payment_icon = R.id.riv_payment_icon;
    /**
     * tool_bar and toolbar are two distinct ids. Looking a view up with the other one gives null.
     */
    public static final int tool_bar = R.id.tool_bar;
    public static final int toolbar = R.id.toolbar;
    public static final int tv_content = R.id.tv_content;
    public static final int tv_no_payment_text = R.id.tv_no_payment_text;
    public static final int tv_payment_text = R.id.tv_payment_text;
    /**
     * The same R.id.tv_title as AccountIds.tv_title. Ids with the same name are shared across
     * layouts.
     */
    public static final int tv_title = R.id.tv_title;
    public static final int webViewContainer = R.id.webViewContainer;
    public static final int verify_card_error = R.id.verify_card_error;
}
