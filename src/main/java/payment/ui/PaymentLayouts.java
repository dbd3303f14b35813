package payment.ui;

import com.welteria.welteria.R;

/** Layouts of the payment dialogs. */
public final class PaymentLayouts {
    /**
     * A layout resource id for inflating, not a view id.
     */
    public static final int confirmDialog = R.layout.pay_confirm_dialog;
}
