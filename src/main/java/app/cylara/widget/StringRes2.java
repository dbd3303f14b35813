package app.cylara.widget;

import com.welteria.welteria.R;

/** Texts of the uikit content status layouts. */
public final class StringRes2 {
    /**
     * Same names as the empty and error drawables in DrawableRes2.
     */
    public static final int cuz_content_status_empty = R.string.cuz_content_status_empty;
    public static final int cuz_content_status_error = R.string.cuz_content_status_error;
    public static final int threeStepRightTitle = R.string.steps_three_right_title;
    public static final int twoStepRightTitle = R.string.steps_two_right_title;
}
