package app.core.ids;

import com.welteria.welteria.R;

/**
 * Aliases of the generated view ids that the search screens look up and bind.
 */
public final class ViewIds {

    /**
     * Some upper-case and camel-case names point at the same id, so a lookup by either name finds
     * the same view.
     */
    public static final int CONTAINER = R.id.search_container;
    public static final int HIDDEN_TITLE = R.id.search_hidden_title;
    public static final int IMAGE = R.id.search_image;
    public static final int IMAGE_LAYOUT = R.id.search_image_layout;
    public static final int NAVIGATION_BAR = R.id.search_navigation_bar;
    /**
     * Same id as refreshLayout; renaming or changing one field does not change the other.
     */
    public static final int REFRESH_LAYOUT = R.id.search_refresh_layout;
    public static final int RIGHT_MENU = R.id.search_right_menu;
    public static final int ROOT_IMAGE = R.id.search_root_image;
    public static final int TITLE = R.id.search_title;
    public static final int TOOL_BAR = R.id.search_tool_bar;
    public static final int backButton = R.id.search_back_button;
    public static final int cartBadge = R.id.search_cart_badge;
    public static final int cartContainer = R.id.search_cart_container;
    public static final int cartCountText = R.id.search_cart_count_text;
    public static final int cellImage = R.id.search_cell_image;
    public static final int clearButton = R.id.search_clear_button;
    public static final int closeButton = R.id.search_close_button;
    public static final int contentContainer = R.id.search_content_container;
    public static final int footerView = R.id.search_footer_view;
    public static final int fragmentContainer = R.id.search_fragment_container;
    /**
     * Same id as zenvozaHolderTag; the two fields must keep naming one resource for both names to
     * stay interchangeable.
     */
    public static final int holderTag = R.id.search_zenvoza_holder_tag;
    public static final int iconContainer = R.id.search_icon_container;
    public static final int loadingView = R.id.search_loading_view;
    public static final int navigationTitle = R.id.search_navigation_title;
    public static final int panelFooter = R.id.search_panel_footer;
    public static final int panelHeader = R.id.search_panel_header;
    public static final int panelIcon = R.id.search_panel_icon;
    public static final int panelText = R.id.search_panel_text;
    public static final int recyclerView = R.id.search_recycler_view;
    /**
     * Same id as REFRESH_LAYOUT above.
     */
    public static final int refreshLayout = R.id.search_refresh_layout;
    public static final int resultTitle = R.id.search_result_title;
    public static final int searchBar = R.id.search_search_bar;
    public static final int searchInput = R.id.search_search_input;
    public static final int searchResultBar = R.id.search_search_result_bar;
    public static final int selectedIcon = R.id.search_selected_icon;
    public static final int srpFilterContainer = R.id.search_srp_filter_container;
    public static final int tabIcon = R.id.search_tab_icon;
    public static final int tabTitle = R.id.search_tab_title;
    public static final int titleView = R.id.search_title_view;
    public static final int toolbar = R.id.search_toolbar;
    public static final int touchIntercept = R.id.search_touch_intercept;
    /**
     * Same id as holderTag above.
     */
    public static final int zenvozaHolderTag = R.id.search_zenvoza_holder_tag;
}
