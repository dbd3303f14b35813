package h.d.j.presenter;

import com.welteria.welteria.R;

/** Layouts of the share panel, the "more" list and their rows. */
public final class ShareLayoutIds {
    public static final int share_dialog_fragment = R.layout.share_dialog_fragment;
    public static final int share_unit_item = R.layout.share_unit_item;
    public static final int moreShareDialog = R.layout.share_more_dialog;
    /**
     * This is the "more" list row (share_more_item), not share_unit_item above.
     */
    public static final int shareUnitItem = R.layout.share_more_item;
    public static final int code_tips_dialog = R.layout.share_code_tips_dialog;
    public static final int image_list_item = R.layout.share_image_list_item;
    /**
     * The share_target layouts: the dialog and its per-target row.
     */
    public static final int shareDialog = R.layout.share_target_dialog;
    public static final int shareItem = R.layout.share_target_item;
}
