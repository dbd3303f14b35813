package com.taobao.android.searchbaseframe.uikit.syncscroll;

import android.content.Context;
import android.util.AttributeSet;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * Root of a synced list page; it knows the manager that syncs its areas.
 */
public class NestedCoordinatorLayout extends CoordinatorLayout {
    /**
     * Null until setManager; the layout only stores it for lookup.
     */
    private SyncScrollListManager mManager;

    public NestedCoordinatorLayout(Context context) {
        super(context);
    }

    public NestedCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setManager(SyncScrollListManager manager) {
        mManager = manager;
    }

    public SyncScrollListManager getManager() {
        return mManager;
    }
}
