package app.res.ids2;

import com.welteria.welteria.R;

/** The payment adapter's view-holder tag key and the date picker's button texts. */
public final class PaymentConstants {
    public static final int viewHolderTag = R.id.pay_view_holder_tag;
    public static final int confirm = R.string.pay_confirm;
    /**
     * Points at pay_cancel_res; confirm uses pay_confirm without that suffix.
     */
    public static final int cancel = R.string.pay_cancel_res;
}
