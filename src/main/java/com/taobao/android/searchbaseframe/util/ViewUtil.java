package com.taobao.android.searchbaseframe.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * Small view helpers of the framework.
 */
public class ViewUtil {
    /**
     * Colour 0 (transparent) leaves the view's background as it is.
     */
    public static void setBackgroundColor(View view, int color) {
        if (view != null && color != 0) {
            view.setBackgroundColor(color);
        }
    }

    public static void removeFromParent(View view) {
        // A null view, a view with no parent, or one whose parent isn't a ViewGroup is left alone.
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }
}
