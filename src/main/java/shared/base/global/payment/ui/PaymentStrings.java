package shared.base.global.payment.ui;

import com.welteria.welteria.R;

/** Texts of the card form. */
public final class PaymentStrings {
    /**
     * A string resource id; resolve it with getString before showing.
     */
    public static final int saveCardError = R.string.pay_saveCardError;
}
