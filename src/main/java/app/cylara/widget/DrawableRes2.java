package app.cylara.widget;

import com.welteria.welteria.R;

/** Images of the uikit content status layouts. */
public final class DrawableRes2 {
    public static final int cuz_content_status_empty = R.drawable.cuz_content_status_empty;
    public static final int cuz_content_status_error = R.drawable.cuz_content_status_error;
}
