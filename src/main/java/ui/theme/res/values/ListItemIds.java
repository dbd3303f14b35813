package ui.theme.res.values;

import com.welteria.welteria.R;

/** View ids of the list item layouts. */
public final class ListItemIds {
    /**
     * findViewById gives null for any id the inflated variant's layout lacks.
     */
    public static final int avatar = R.id.list_item_avatar;
    public static final int icon = R.id.list_item_icon;
    public static final int primary_text = R.id.list_item_primary_text;
    public static final int secondary_text = R.id.list_item_secondary_text;
    public static final int tertiary_text = R.id.list_item_tertiary_text;
}
