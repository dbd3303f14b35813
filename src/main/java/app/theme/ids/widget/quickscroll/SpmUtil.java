package app.theme.ids.widget.quickscroll;

import android.view.View;

/** View helpers of MaterialDesignQuickScroller. */
public final class SpmUtil {

    /** Moves the view so that its top edge is at y inside its parent. */
    public static void setViewY(View view, float y) {
        // setY changes only translationY; the layout position stays as it is.
        view.setY(y);
    }
}
