package app.detail.model;

import com.welteria.welteria.R;

/** Texts of the product detail page. */
public final class DetailStrings {
    /**
     * These are string resource ids; resolve them through a Context before showing them.
     */
    public static final int error_title = R.string.detail_error_title;
    public static final int error_message = R.string.detail_error_message;
    public static final int retry = R.string.detail_retry;
    public static final int add_cart_result = R.string.detail_add_cart_result;
}
