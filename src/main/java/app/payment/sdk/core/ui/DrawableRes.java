package app.payment.sdk.core.ui;

import com.welteria.welteria.R;

/** Drawables of the verification code cells. */
public final class DrawableRes {
    /**
     * Generated drawable ids for the two cell states; never store them across builds.
     */
    public static final int cellActiveDrawable = R.drawable.pay_cell_active_drawable;
    public static final int cellInactiveDrawable = R.drawable.pay_cell_inactive_drawable;
}
