/*
 * Constants for the base page layout and the minimal loading layout resource IDs.
 */
package ui.res.ids;

import ui.res.ids.R;

public final class LayoutIds {

    /**
     * 基础页面布局
     */
    public final static int pageLayout = R.layout.page_layout_base;

    /**
     * loading dialog
     */
    public final static int loadingLayout = R.layout.loading_min;
}
