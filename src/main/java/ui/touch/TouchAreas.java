/*
 * Enlarges a view's touch target by registering a TouchDelegate on its parent. expandTouchArea
 * uses view.post so the hit rect is read after layout, then grows the rect evenly toward a
 * size-by-size square. attachTouchDelegate merges the new delegate with whatever the parent
 * already holds.
 */
package ui.touch;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewParent;

public class TouchAreas {
    public static void expandTouchArea(final View view, final int size) {
        view.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.getHitRect(bounds);
                // Size 48 with 24x30 bounds gives dx 12 and dy 9, so the area becomes 48x48.
                // Integer division drops a pixel on odd gaps (48 - 25 = 23 gives 11, width 47). A
                // view larger than size gets a negative delta and shrinks.
                int dx = (size - bounds.width()) / 2;
                int dy = (size - bounds.height()) / 2;
                expandRect(bounds, dx, dy);
                addTouchArea(view, bounds);
            }
        });
    }

    /**
     * Edits the rect in place; positive values grow each side, negative values shrink it.
     */
    public static void inflateRect(Rect rect, int dx, int dy) {
        rect.left -= dx;
        rect.top -= dy;
        rect.right += dx;
        rect.bottom += dy;
    }

    public static void expandRect(Rect rect, int dx, int dy) {
        inflateRect(rect, dx, dy);
    }

    public static void attachTouchDelegate(View view, Rect rect) {
        ViewParent parent = view.getParent();
        // When the parent is not a View, nothing is attached.
        if (parent instanceof View) {
            final View parentView = (View) parent;
            final TouchDelegate expandedTouchDelegate = parentView.getTouchDelegate();
            // An existing ExpandedTouchDelegate is appended to. A plain delegate is wrapped first,
            // so it keeps priority on DOWN. With no delegate, a plain one is set. Repeated calls
            // for the same view add another delegate rather than replacing the old one.
            if (expandedTouchDelegate instanceof ExpandedTouchDelegate) {
                ((ExpandedTouchDelegate) expandedTouchDelegate).addDelegate(
                        new TouchDelegate(rect, view));
            } else if (expandedTouchDelegate != null) {
                ExpandedTouchDelegate expandedTouchDelegate2 = new ExpandedTouchDelegate(parentView);
                expandedTouchDelegate2.addDelegate(expandedTouchDelegate);
                expandedTouchDelegate2.addDelegate(new TouchDelegate(rect, view));
                parentView.setTouchDelegate(expandedTouchDelegate2);
            } else {
                parentView.setTouchDelegate(new TouchDelegate(rect, view));
            }
        }
    }

    public static void addTouchArea(View view, Rect rect) {
        attachTouchDelegate(view, rect);
    }
}
