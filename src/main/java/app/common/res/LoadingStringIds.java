package app.common.res;

import com.welteria.welteria.R;

/** Text of LoadingView. */
public final class LoadingStringIds {
    public static final int d = R.string.loading_view_text;

    // Texts of the payment result pages.
    public static final int cod_confirm_order_tip = R.string.pay_cod_confirm_order_tip;
    /**
     * Each name is its string's name without the "pay_" prefix, for example cod_success_title for
     * pay_cod_success_title.
     */
    public static final int cod_default_confirm_days = R.string.pay_cod_default_confirm_days;
    public static final int cod_default_confirm_phone = R.string.pay_cod_default_confirm_phone;
    public static final int cod_success_subtitle = R.string.pay_cod_success_subtitle;
    public static final int cod_success_title = R.string.pay_cod_success_title;
    public static final int downloadFailedTips = R.string.pay_downloadFailedTips;
    public static final int downloadSuccessTips = R.string.pay_downloadSuccessTips;
    /**
     * This is not the same string as d: loadingText is pay_loadingText, while d is
     * loading_view_text.
     */
    public static final int loadingText = R.string.pay_loadingText;
    public static final int payment_fail_content = R.string.pay_payment_fail_content;
    public static final int payment_fail_title = R.string.pay_payment_fail_title;
    public static final int payment_result_title = R.string.pay_payment_result_title;
}
