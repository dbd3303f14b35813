package app.cylara.widget;

import com.welteria.welteria.R;

/** Layouts of the uikit views and data-binding layouts. */
public final class BindingIncludeIds {
    /**
     * R.layout ids to inflate or include, not views.
     */
    public static final int cuz_content_status_empty_layout = R.layout.cuz_content_status_empty_layout;
    public static final int cuz_content_status_error_layout = R.layout.cuz_content_status_error_layout;
    public static final int cuz_content_status_frame_layout = R.layout.cuz_content_status_frame_layout;
    public static final int cuz_content_status_progress_layout = R.layout.cuz_content_status_progress_layout;
    /**
     * Same layout as page_item; changing one field does not change the other.
     */
    public static final int networkStateItem = R.layout.alk_network_state_item_binding;
    public static final int pageLoading = R.layout.alk_page_loading_binding;
    public static final int pageStatus = R.layout.alk_page_status_binding;
    /**
     * Same layout as networkStateItem above.
     */
    public static final int page_item = R.layout.alk_network_state_item_binding;
    public static final int placeOrderStepsLayout = R.layout.uikit_place_order_steps;
    public static final int closeLayout = R.layout.alk_toolbar_close;
}
