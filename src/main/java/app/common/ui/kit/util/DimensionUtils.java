package app.common.ui.kit.util;

import android.content.Context;
import android.util.TypedValue;

/** Converts sizes given in dp to pixels of the current screen. */
public final class DimensionUtils {

    public static int toPx(Context context, float dp) {
        // Rounded to the nearest pixel: 1.5dp at density 2 gives 3, and at density 1.5 gives 2.25,
        // which rounds to 2.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }
}
