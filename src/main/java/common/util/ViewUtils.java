package common.util;

import android.view.View;

/**
 * View helpers.
 */
public final class ViewUtils {
    /**
     * Null view or action is ignored; nothing is posted and nothing throws.
     */
    private ViewUtils() {
    }

    /** Runs the action on the view's message queue (after it is attached and laid out). */
    public static void post(View view, Runnable action) {
        if (view != null && action != null) {
            view.post(action);
        }
    }
}
