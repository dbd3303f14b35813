package app.res.ids2;

import com.welteria.welteria.R;

/** Texts of the payment floors. */
public final class PaymentRes {
    /**
     * String resource id; resolve it through a Context before showing it.
     */
    public static final int collectFailedTip = R.string.pay_collectFailedTip;
}
