package ui.res.values;

import com.welteria.welteria.R;

/** Layouts of the shopping bag floors. */
public final class BagLayouts {
    /**
     * Each constant holds the R.layout id it names. Removing or renaming a layout file breaks
     * compilation here until the entry is changed.
     */
    public static final int product_item_view = R.layout.bag_product_item_view;
    public static final int quantity_edit_dialog = R.layout.bag_quantity_edit_dialog;
    public static final int bag_header = R.layout.bag_header;
    public static final int bag_checkout_layout = R.layout.bag_checkout_layout;
    public static final int bag_summary_line_item = R.layout.bag_summary_line_item;
    public static final int bag_tip_item = R.layout.bag_tip_item;
    public static final int cylara_notice_item = R.layout.cylara_notice_item;
    public static final int bag_footer_action_item = R.layout.bag_footer_action_item;
    /**
     * From here on the constant names differ from the layout file names, so search by the R.layout
     * name.
     */
    public static final int EMPTY_ITEM = R.layout.bag_empty_item;
    public static final int BUTTON_PRIMARY = R.layout.bag_button_primary;
    public static final int BUTTON_SECONDARY = R.layout.bag_button_secondary;
    public static final int BUTTON_OTHER = R.layout.bag_button_other;
    /** The title row (icon and text). */
    public static final int n = R.layout.bag_title_item;
    /** The invalid-goods notice with its batch actions. */
    public static final int o = R.layout.bag_invalid_opt_item;
    /** One batch action of the invalid-goods notice. */
    public static final int p = R.layout.bag_invalid_opt_action;
}
