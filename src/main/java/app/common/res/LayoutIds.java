package app.common.res;

import com.welteria.welteria.R;

/** Layouts of the payment module pages. */
public final class LayoutIds {
    /**
     * Snake-case constants keep the layout file's name. The camel-case ones are renamed, for
     * example payWebView for pay_web_view and alPaymentResultFeedbackItem for
     * al_payment_result_feedback_item.
     */
    public static final int activity_payment_result = R.layout.activity_payment_result;
    public static final int ae_payment_webview_survey_item_layout = R.layout.ae_payment_webview_survey_item_layout;
    public static final int alPaymentResultFeedbackItem = R.layout.al_payment_result_feedback_item;
    public static final int cashierPageLayout = R.layout.cashier_page_layout;
    public static final int layout_activity_reselect_payment_experiment = R.layout.layout_activity_reselect_payment_experiment;
    public static final int layout_reselect_payment_survey_item_edit = R.layout.layout_reselect_payment_survey_item_edit;
    public static final int payWebView = R.layout.pay_web_view;
    public static final int view_chosen_channel = R.layout.view_chosen_channel;
    public static final int view_google_pay_button = R.layout.view_google_pay_button;
    public static final int view_paypal_button = R.layout.view_paypal_button;
    public static final int view_verify_ocr = R.layout.view_verify_ocr;
}
