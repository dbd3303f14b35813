package app.core.shared.payment.ui;

import com.welteria.welteria.R;

/** Texts of the payment widgets. */
public final class StringRes2 {
    /**
     * R.string ids, not text; resolve them with getString before showing.
     */
    public static final int cancel_res = R.string.pay_cancel_res;
    public static final int female = R.string.pay_female;
    public static final int male = R.string.pay_male;
    public static final int select_res = R.string.pay_select_res;
    public static final int askResendCodeText = R.string.pay_askResendCodeText;
    public static final int confirm = R.string.pay_confirm;
    public static final int copiedTip = R.string.pay_copiedTip;
}
