package com.taobao.android.searchbaseframe.uikit;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Root of a page drawn under the status bar: it lets its children handle the window insets.
 */
public class ImmersiveFrameLayout extends FrameLayout {
    public ImmersiveFrameLayout(Context context) {
        super(context);
        // The root adds no status bar padding itself; its children handle the insets.
        setFitsSystemWindows(false);
    }
}
