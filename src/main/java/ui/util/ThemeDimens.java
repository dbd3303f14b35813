/*
 * Reads a dimension from a theme attribute and converts it to whole pixels using the context's
 * display metrics.
 */
package ui.util;

import android.content.Context;
import android.util.TypedValue;

public class ThemeDimens {
    public static int resolveDimensionAttr(Context context, int attrRes) {
        TypedValue typedValue = new TypedValue();
        // Passing true resolves references, so an attribute that points to a dimen resource yields
        // the dimension itself in typedValue.data.
        context.getTheme().resolveAttribute(attrRes, typedValue, true);
        return TypedValue.complexToDimensionPixelSize(typedValue.data, DensityUtils.getDisplayMetrics2(context));
    }
}
