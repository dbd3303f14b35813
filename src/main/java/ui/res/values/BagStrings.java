package ui.res.values;

import com.welteria.welteria.R;

/** Strings of the shopping bag dialogs. */
public final class BagStrings {
    /**
     * These are string resource ids. Resolve them with getString before showing them as text.
     */
    public static final int delete_dialog_title = R.string.bag_delete_dialog_title;
    public static final int delete_dialog_message = R.string.bag_delete_dialog_message;
    public static final int delete = R.string.bag_delete;
    public static final int cancel = R.string.bag_cancel;
    public static final int confirm = R.string.bag_confirm;
    public static final int quantity_dialog_title = R.string.bag_quantity_dialog_title;
}
