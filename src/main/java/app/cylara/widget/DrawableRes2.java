package app.cylara.widget;

import com.welteria.welteria.R;

/** Images of the uikit content status layouts. */
public final class DrawableRes2 {
    /**
     * Same names as the empty and error strings in StringRes2 of this package.
     */
    public static final int cuz_content_status_empty = R.drawable.cuz_content_status_empty;
    public static final int cuz_content_status_error = R.drawable.cuz_content_status_error;
    public static final int sequenceActive = R.drawable.steps_sequence_active;
    public static final int sequenceCompleted = R.drawable.steps_sequence_completed;
    public static final int sequenceDefault = R.drawable.steps_sequence_default;
}
