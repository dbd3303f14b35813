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
                        decoration.setBounds(child.getLeft(), child.getBottom(), child.getRight(), parent.getHeight());
                    } else {
                        decoration.setBounds(child.getLeft(), 0, child.getRight(), child.getTop());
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

    /** Like drawDecorations, for children whose params are Foregroundable. */
    public static void draw(ViewGroup parent, Canvas canvas) {
        for (int i = 0; i < parent.getChildCount(); ++i) {
            View child = parent.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE && child.getLayoutParams() instanceof Foregroundable) {
                Foregroundable params = (Foregroundable) child.getLayoutParams();
                drawChildDecoration(parent, child, params.getForegroundDrawable(), params.getForegroundGravity(), canvas);
            }
        }
    }

    /** Like drawDecorations, for children whose params are ForegroundParams. */
    public static void drawForeground(ViewGroup parent, Canvas canvas) {
        for (int i = 0; i < parent.getChildCount(); ++i) {
            View child = parent.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE && child.getLayoutParams() instanceof ForegroundParams) {
                ForegroundParams params = (ForegroundParams) child.getLayoutParams();
                drawChildDecoration(parent, child, params.getForeground(), params.getGravity(), canvas);
            }
        }
    }

    public static void drawChildDecoration(ViewGroup parent, View child, Drawable decoration, int placement, Canvas canvas) {
        if (decoration == null) {
            return;
        }
        if (placement == 0) {
            decoration.setBounds(child.getLeft(), child.getBottom(), child.getRight(), parent.getHeight());
        } else {
            decoration.setBounds(child.getLeft(), 0, child.getRight(), child.getTop());
        }
        decoration.draw(canvas);
    }

    public interface Foregroundable {
        int getForegroundGravity();

        Drawable getForegroundDrawable();
    }

    public interface ForegroundParams {
        int getGravity();

        Drawable getForeground();
    }
}
