package app.feature.search.ui.res;

import com.welteria.welteria.R;

/**
 * Aliases of the search bar backgrounds.
 */
public final class DrawableIds {

    /**
     * Resource ids only; callers resolve the drawables themselves.
     */
    public static final int searchBarInputBackground = R.drawable.search_bar_input_background;
    public static final int searchBarBackground = R.drawable.search_bar_background;
}
