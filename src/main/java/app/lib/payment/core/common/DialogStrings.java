package app.lib.payment.core.common;

import com.welteria.welteria.R;

/** Texts of the payment module's permission dialog. */
public final class DialogStrings {
    /**
     * These are resource ids, not texts; resolve them with a Context, e.g. getString(title).
     */
    public static final int title = R.string.payment_permission_title;
    public static final int message = R.string.payment_permission_message;
    public static final int negativeButton = R.string.payment_permission_cancel;
    public static final int positiveButton = R.string.payment_permission_ok;
}
