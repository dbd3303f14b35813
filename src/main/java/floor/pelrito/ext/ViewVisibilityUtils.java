/*
 * Tells whether a shown view's global visible rectangle overlaps the given rectangle, which must
 * be in global coordinates; null, empty or hidden inputs give false.
 */
package floor.pelrito.ext;

import android.graphics.Rect;
import android.view.View;

import org.jetbrains.annotations.Nullable;

public final class ViewVisibilityUtils {

    public static final boolean isViewRectVisible(@Nullable View view, @Nullable Rect rect) {
        if (rect == null || rect.isEmpty() || view == null || !view.isShown()) {
            return false;
        }
        Rect viewRect = new Rect();
        view.getGlobalVisibleRect(viewRect);
        return viewRect.intersect(rect);
    }
}
