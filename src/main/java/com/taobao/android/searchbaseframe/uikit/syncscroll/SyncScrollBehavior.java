package com.taobao.android.searchbaseframe.uikit.syncscroll;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

/**
 * Behavior of one area (top, snap or bottom) of a synced list page: it hands the area's nested
 * scrolling to the manager's arbiter, which moves all areas together.
 */
public class SyncScrollBehavior extends CoordinatorLayout.Behavior<View> {
    private final SyncScrollListManager mManager;
    private final int mAreaType;

    public SyncScrollBehavior(SyncScrollListManager manager, int areaType) {
        mManager = manager;
        mAreaType = areaType;
    }

    public int getAreaType() {
        return mAreaType;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                       @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        // Only vertical nested scrolls are accepted, so dx never reaches the arbiter and
        // horizontal drags are left to the child.
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target,
                                  int dx, int dy, @NonNull int[] consumed, int type) {
        // The arbiter gets this area's type with dy and may fill consumed; what it takes is
        // removed before the target scrolls.
        mManager.getArbiter().onPreAreaScroll(mAreaType, dy, consumed);
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target,
                               int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, @NonNull int[] consumed) {
        // Only the distances the target consumed go on; the unconsumed rest and the consumed array
        // are left untouched.
        mManager.getArbiter().onAreaScroll(mAreaType, dxConsumed, dyConsumed);
    }
}
