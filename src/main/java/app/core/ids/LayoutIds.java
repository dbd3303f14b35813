package app.core.ids;

import com.welteria.welteria.R;

/**
 * Aliases of the generated layout ids of the search screens. The data-binding layouts are named
 * after their files; the binding classes reach the same layouts under their own names.
 */
public final class LayoutIds {

    /**
     * Upper-case names match the layout file names. The names below reuse their ids.
     */
    public static final int SEARCH_CAT_FRAGMENT = R.layout.search_cat_fragment;
    public static final int SEARCH_CAT_SUB_CONTENT_ITEM = R.layout.search_cat_sub_content_item;
    public static final int SEARCH_CAT_SUB_TITLE = R.layout.search_cat_sub_title;
    public static final int SEARCH_CATEGORY_ITEM = R.layout.search_category_item;
    public static final int SEARCH_CATEGORY_SUB_BANNER = R.layout.search_category_sub_banner;
    public static final int SEARCH_ITEM_LOADING_MORE = R.layout.search_item_loading_more;
    public static final int SEARCH_ITEM_PAGE_STATUS = R.layout.search_item_page_status;
    public static final int SEARCH_RESULT_SORT_BAR = R.layout.search_result_sort_bar;
    public static final int SEARCH_SORT_VIEW = R.layout.search_sort_view;
    public static final int SEARCH_SUB_CAT_ACTIVITY = R.layout.search_sub_cat_activity;

    /**
     * These point at the layouts above, not at layouts of their own names. SEARCH_RESULT is
     * search_cat_fragment, while the search_result_fragment layout is searchResult.
     */
    public static final int SEARCH_RESULT = SEARCH_CAT_FRAGMENT;
    public static final int SUGGEST_ITEM = SEARCH_CAT_SUB_CONTENT_ITEM;
    public static final int HEADER_TEXT = SEARCH_CAT_SUB_TITLE;
    public static final int IMAGE_ITEM = SEARCH_CATEGORY_ITEM;
    /**
     * These share ids with the constants above, so one switch cannot take both names as case
     * labels.
     */
    public static final int CONTENT_STATUS = SEARCH_ITEM_PAGE_STATUS;
    public static final int panel = SEARCH_RESULT_SORT_BAR;
    public static final int tab = SEARCH_SORT_VIEW;
    public static final int refreshToolbar = SEARCH_SUB_CAT_ACTIVITY;

    /**
     * From here on, each constant points straight at its own layout file.
     */
    public static final int activitySearchResult = R.layout.search_result_activity;
    public static final int searchActivateActivity = R.layout.search_activate_activity;
    public static final int searchResult = R.layout.search_result_fragment;
    public static final int searchInputBar = R.layout.search_input_bar;
    public static final int searchNavigationBar = R.layout.search_navigation_bar;
    public static final int searchResultBar = R.layout.search_result_bar;
    public static final int toolbarCart = R.layout.search_toolbar_cart;
    public static final int refineItem = R.layout.search_refine_item;
    public static final int refinePopup = R.layout.search_refine_popup;
    public static final int srpLoading = R.layout.search_srp_loading;
    public static final int srp_list_error_view = R.layout.srp_list_error_view;
}
