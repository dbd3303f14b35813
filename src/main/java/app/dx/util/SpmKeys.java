package app.dx.util;

import com.welteria.welteria.R;

/**
 * View tag keys the template event handlers share (the spm a view is bound to and its floor parts)
 * and the view ids of the template container page.
 */
public final class SpmKeys {

    public static final int spmTagKey = R.id.floor_spm_tag;
    /**
     * spmTag and SPM_TAG are the same key as spmTagKey, so a tag set under one name reads back
     * under the others.
     */
    public static final int spmTag = spmTagKey;
    public static final int SPM_TAG = spmTagKey;
    public static final int floorSpmCTagKey = R.id.floor_spm_c_tag;
    public static final int floorSpmDTagKey = R.id.floor_spm_d_tag;
    public static final int SPM_MODULE = R.id.floor_spm_module_tag;
    public static final int SPM_POSITION = R.id.floor_spm_position_tag;
    public static final int TAG_ATTACHED = R.id.floor_attached_tag;
    public static final int TAG_BIZ_TYPE = R.id.floor_biz_type_tag;
    /** The page name a template image view is shown on ("homepage" for the home floors). */
    public static final int pageNameTag = R.id.floor_page_name_tag;

    /**
     * These are ids of views in the container page layout, not tag keys.
     */
    public static final int ROOT_VIEW = R.id.dxc_root_view;
    public static final int CONTAINER = R.id.dxc_container;
    public static final int STATUS_LAYOUT = R.id.dxc_status_layout;
    public static final int SWIPE_REFRESH_LAYOUT = R.id.dxc_swipe_refresh_layout;
    public static final int TOOL_BAR = R.id.dxc_tool_bar;

    private SpmKeys() {
    }
}
