package app.res.ids2;

import com.welteria.welteria.R;

/** Layouts of the payment pages and their widgets. */
public final class LayoutRes2 {
    /**
     * Generated layout ids, one per layout file. Field names mix camelCase and snake_case with no
     * meaning attached, so go by the R name on the right. Ids may differ between builds; never
     * persist them.
     */
    public static final int addCardItemLayout = R.layout.add_card_item_layout;
    public static final int addCardLayout = R.layout.add_card_layout;
    public static final int cardDateLayout = R.layout.card_date_layout;
    public static final int cardHolderNameLayout = R.layout.card_holder_name_layout;
    public static final int commonDialogLayout = R.layout.common_dialog_layout;
    public static final int descriptionItem = R.layout.description_item;
    public static final int dialog_payment_container = R.layout.dialog_payment_container;
    public static final int expireDatePicker = R.layout.expire_date_picker;
    public static final int fragmentPaymentValidate = R.layout.fragment_payment_validate;
    public static final int fragment_payment_floor = R.layout.fragment_payment_floor;
    public static final int htmlImageTextLayout = R.layout.html_image_text_layout;
    public static final int installment_viewholder = R.layout.installment_viewholder;
    public static final int intelligent_repay_card_viewholder = R.layout.intelligent_repay_card_viewholder;
    public static final int klarna_viewholder = R.layout.klarna_viewholder;
    /**
     * A different layout from addCardLayout above: layout_add_card versus add_card_layout.
     */
    public static final int layoutAddCard = R.layout.layout_add_card;
    public static final int layoutBanner = R.layout.layout_banner;
    public static final int layoutBannerItem = R.layout.layout_banner_item;
    public static final int mobileNumberVerificationLayout = R.layout.mobile_number_verification_layout;
    public static final int multipleLinesSingleSelectLayout = R.layout.multiple_lines_single_select_layout;
    /**
     * Normal and primary operation buttons are two separate layout files.
     */
    public static final int operationNormalButton = R.layout.operation_normal_button;
    public static final int operationPrimaryButton = R.layout.operation_primary_button;
    public static final int payButton = R.layout.pay_button;
    public static final int paymentFailed = R.layout.payment_failed;
    public static final int payment_description_item = R.layout.payment_description_item;
    public static final int payment_image_item = R.layout.payment_image_item;
    public static final int payment_installment_list_view = R.layout.payment_installment_list_view;
    public static final int payment_method_item_view = R.layout.payment_method_item_view;
    /**
     * A different layout from payment_method_item_view: the item view and its view holder are
     * separate files.
     */
    public static final int payment_method_item_viewholder = R.layout.payment_method_item_viewholder;
    public static final int payment_notice_viewholder = R.layout.payment_notice_viewholder;
    public static final int payment_promotion_viewholder = R.layout.payment_promotion_viewholder;
    public static final int popupLayout = R.layout.popup_layout;
    public static final int promotionFullScreen = R.layout.promotion_full_screen;
    public static final int promotionRightPart = R.layout.promotion_right_part;
    public static final int protocol_check_item = R.layout.protocol_check_item;
    /**
     * Three distinct radio layouts: radio_item_view here, radio_select_list for the list, and
     * radio_item further down.
     */
    public static final int radioItemView = R.layout.radio_item_view;
    public static final int radioSelectList = R.layout.radio_select_list;
    /**
     * Not the same layout as radioItemView above.
     */
    public static final int radio_item = R.layout.radio_item;
    public static final int rich_select_list_detail = R.layout.rich_select_list_detail;
    public static final int rich_select_list_item = R.layout.rich_select_list_item;
    public static final int rich_select_list_layout = R.layout.rich_select_list_layout;
    public static final int select_input_dropdown_item = R.layout.select_input_dropdown_item;
    public static final int select_input_layout = R.layout.select_input_layout;
    public static final int singleSelectHolder = R.layout.single_select_holder;
    public static final int textInputHolder = R.layout.text_input_holder;
    /**
     * The ultron_ fields keep the layout file names verbatim.
     */
    public static final int ultron_view_card_number_layout = R.layout.ultron_view_card_number_layout;
    public static final int ultron_view_gender_text_input_layout = R.layout.ultron_view_gender_text_input_layout;
    public static final int ultron_widget_layout_cvv_tips = R.layout.ultron_widget_layout_cvv_tips;
    public static final int ultron_widget_layout_input_birthday = R.layout.ultron_widget_layout_input_birthday;
    public static final int ultron_widget_layout_input_card_cvv = R.layout.ultron_widget_layout_input_card_cvv;
    public static final int updateCardHolder = R.layout.update_card_holder;
    /**
     * OTP and password verification use separate layouts.
     */
    public static final int verifyOtpView = R.layout.verify_otp_view;
    public static final int verifyPasswordView = R.layout.verify_password_view;
}
