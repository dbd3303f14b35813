package payment.common.host.base.res;

import com.welteria.welteria.R;

/** Layouts of the installment widgets. */
public final class LayoutRes {
    /**
     * Layout resource ids for inflating, not view ids.
     */
    public static final int installmentDialog = R.layout.installment_dialog;
    public static final int installmentEntry = R.layout.installment_entry;
    public static final int installmentItem = R.layout.installment_item;
}
