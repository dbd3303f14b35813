package app.res.ids2;

import com.welteria.welteria.R;

/** Drawables of the payment method list. */
public final class PaymentDrawables {
    /**
     * Generated drawable id; it may differ between builds, so never persist it.
     */
    public static final int alipayRightIcon = R.drawable.pay_alipay_right_icon;
}
