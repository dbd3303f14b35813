package app.feature.search.ui.res;

import com.welteria.welteria.R;

/**
 * Aliases of the search screens' strings.
 */
public final class StringIds {

    public static final int cartIconText = R.string.search_cart_icon;
}
