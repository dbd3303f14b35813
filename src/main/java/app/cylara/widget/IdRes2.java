package app.cylara.widget;

import com.welteria.welteria.R;

/** View ids of the uikit content status layouts. */
public final class IdRes2 {
    public static final int content_status_empty_image = R.id.content_status_empty_image;
    public static final int content_status_empty_text = R.id.content_status_empty_text;
    public static final int content_status_error_image = R.id.content_status_error_image;
    public static final int content_status_error_text = R.id.content_status_error_text;
    public static final int content_status_error_tryAgain_button = R.id.content_status_error_tryAgain_button;
    public static final int content_status_frame = R.id.content_status_frame;
    public static final int content_status_progress = R.id.content_status_progress;
    public static final int empty_status_frame = R.id.empty_status_frame;
    public static final int error_status_frame = R.id.error_status_frame;
}
