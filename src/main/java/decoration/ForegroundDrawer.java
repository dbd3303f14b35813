package decoration;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Draws each visible child's decoration drawable across that child's width, in the parent's space
 * below or above the child, as chosen by the child's placement.
 */
public class ForegroundDrawer {
    public static void drawDecorations(ViewGroup parent, Canvas canvas) {
        int childCount = parent.getChildCount();
        for(int i = 0; i < childCount; ++i) {
            View child = parent.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                // Every child's layout params must implement DecorationParams, or this cast throws
                // ClassCastException.
                DecorationParams params = (DecorationParams) child.getLayoutParams();
                Drawable decoration = params.getDrawable();
                if (decoration != null) {
                    // placement 0 draws below the child, anything else above it
                    if (params.getPlacement() == 0) {
                        decoration.setBounds(child.getLeft(), child.getBottom(), child.getRight(), parent.getBottom());
                    } else {
                        decoration.setBounds(child.getLeft(), parent.getTop(), child.getRight(), child.getTop());
                    }

                    decoration.draw(canvas);
                }
            }
        }

    }

    public interface DecorationParams {
        Drawable getDrawable();

        int getPlacement();
    }
}
