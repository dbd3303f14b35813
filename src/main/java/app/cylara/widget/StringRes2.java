package app.cylara.widget;

import com.welteria.welteria.R;

/** Texts of the uikit content status layouts. */
public final class StringRes2 {
    public static final int cuz_content_status_empty = R.string.cuz_content_status_empty;
    public static final int cuz_content_status_error = R.string.cuz_content_status_error;
}
