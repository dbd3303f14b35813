package app.feature.common;

/**
 * Aliases of generated layout resource ids used by the search screens.
 */
public final class LayoutIds {

    public static final int layoutA = app.R.layout.activity_search;
    public static final int layoutB = app.R.layout.view_search_header;
    public static final int layoutC = app.R.layout.view_hot_request_header;
    public static final int layoutD = app.R.layout.view_keywords_header;
}
