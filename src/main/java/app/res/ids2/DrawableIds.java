package app.res.ids2;

import com.welteria.welteria.R;

/** Drawables of the payment dialogs and description items. */
public final class DrawableIds {
    public static final int dialogBackground = R.drawable.pay_dialog_background;
    /**
     * The two fold states use separate drawables.
     */
    public static final int iconCollapsed = R.drawable.pay_icon_collapsed;
    public static final int iconExpanded = R.drawable.pay_icon_expanded;
}
