package app.res.ids2;

import com.welteria.welteria.R;

/** Texts of the payment pages. */
public final class StringIds {
    public static final int defaultTitle = R.string.pay_defaultTitle;
    public static final int paymentFailedButton = R.string.pay_paymentFailedButton;
    public static final int paymentFailedTitle = R.string.pay_paymentFailedTitle;
    public static final int validateTitle = R.string.pay_validateTitle;
}
