/*
 * Resizes an activity's content view when the on-screen keyboard appears or goes away. A
 * global-layout listener compares the window's visible height with the last one seen. When it
 * changes, the content height is set to the visible height, or restored to the height recorded at
 * the first layout, and layout is requested again.
 */
package app.browser.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

public class KeyboardResizeHelper {
    public View contentView;
    public int fullHeight;
    public boolean firstLayout = true;
    public int lastVisibleHeight;
    public FrameLayout.LayoutParams contentLayoutParams;

    /**
     * Assumes android.R.id.content is a FrameLayout with at least one child; that child's layout
     * params are edited in place.
     */
    public KeyboardResizeHelper(Activity activity) {
        FrameLayout parent = activity.findViewById(android.R.id.content);
        contentView = parent.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this::onGlobalLayout);
        contentLayoutParams = ((FrameLayout.LayoutParams) contentView.getLayoutParams());
    }

    public static void attach(Activity activity) {
        // No reference is kept here; the listener registered in the constructor holds the
        // instance.
        new KeyboardResizeHelper(activity);
    }

    private void onGlobalLayout() {
        adjustContentHeight();
    }

    public final int computeVisibleHeight() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        return rect.bottom - rect.top;
    }

    public final void adjustContentHeight() {
        int visibleHeight = computeVisibleHeight();
        if (firstLayout) {
            // The first layout only records the baseline visible height and the content height;
            // nothing is resized.
            lastVisibleHeight = visibleHeight;
            fullHeight = contentView.getHeight();
            firstLayout = false;
        } else {
            if (visibleHeight != lastVisibleHeight) {
                // visible height changed:
                int screenHeight = contentView.getRootView().getHeight();
                // Example: a root height of 2000 with 1100 visible gives 900, above 500, so the
                // content height becomes 1100; with 1900 visible it gives 100 and fullHeight is
                // restored.
                int keyboardHeight = screenHeight - visibleHeight;
                // 当前可见高度与最大可见高度的差异大于屏幕高度的1/4,键盘可以认为已经显示
                if (keyboardHeight > (screenHeight / 4)) {
                    // 键盘显示，这里直接减去键盘高度即可(其实就是visibleHeight)
                    contentLayoutParams.height = screenHeight - keyboardHeight;
                } else {
                    // keyboard hidden: restore initial content height
                    contentLayoutParams.height = fullHeight;
                }
                // 改变之后要重新触发 onMeasure 和 onLayout
                contentView.requestLayout();
                lastVisibleHeight = visibleHeight;
            }
        }
    }
}
