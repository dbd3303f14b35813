package h.d.j.presenter;

import com.welteria.welteria.R;

/** View ids of the share panel, the "more" list and their rows. */
public final class IdRes2 {
    /**
     * View ids under the names the share presenters use. Each constant is an id, not a view, so
     * find it in an inflated layout.
     */
    public static final int benefits_container = R.id.share_benefits_container;
    public static final int benefits_list = R.id.share_benefits_list;
    public static final int benefits_title = R.id.share_benefits_title;
    public static final int benefits_sub_title = R.id.share_benefits_sub_title;
    public static final int bg_image_first = R.id.share_bg_image_first;
    public static final int bg_image_second = R.id.share_bg_image_second;
    public static final int bg_image_third = R.id.share_bg_image_third;
    public static final int cancel_container = R.id.share_cancel_container;
    public static final int channel_list = R.id.share_channel_list;
    public static final int more_channel_list = R.id.share_more_channel_list;
    public static final int close_button = R.id.share_close_button;
    public static final int title = R.id.share_title;
    public static final int unit_icon = R.id.share_unit_icon;
    public static final int unit_name = R.id.share_unit_name;
    public static final int dismissArea = R.id.share_dismiss_area;
    public static final int gridView = R.id.share_grid_view;
    /**
     * icon and name belong to the "more" list rows, unlike unit_icon and unit_name of the panel
     * rows.
     */
    public static final int icon = R.id.share_more_icon;
    public static final int name = R.id.share_more_name;
    public static final int item_image = R.id.share_item_image;
    public static final int item_index = R.id.share_item_index;
    public static final int item_text = R.id.share_item_text;
    /**
     * From here down are the share_target ids: the grid, cancel, and each target's icon and label.
     */
    public static final int shareGrid = R.id.share_target_grid;
    public static final int cancel = R.id.share_target_cancel;
    public static final int shareIcon = R.id.share_target_icon;
    public static final int shareLabel = R.id.share_target_label;
}
