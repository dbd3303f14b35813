package ui.util;

import android.graphics.drawable.Drawable;
import android.view.View;

/** Background helpers of ALGUITopBar. */
public final class SpmPage {

    /**
     * A null background clears the view's background.
     */
    public static void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }

    /**
     * color is an ARGB int, not a color resource id.
     */
    public static void setBackgroundColor(View view, int color) {
        view.setBackgroundColor(color);
    }
}
