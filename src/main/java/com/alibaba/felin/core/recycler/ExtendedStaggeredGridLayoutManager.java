/*
 * Wraps StaggeredGridLayoutManager so that exceptions from item insertion, vertical scrolling and
 * span changes are swallowed. An index error during layout instead tells the adapter of the
 * assigned recyclerView to reload all data.
 */
package com.alibaba.felin.core.recycler;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 将方法包裹在TRY/CATCH内，防止崩溃
 */
public class ExtendedStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    protected ExtendedStaggeredGridLayoutManager() {
        // Starts with a span count and orientation of 0, passed straight to the base constructor.
        super(0, 0);
    }

    /**
     * Must be assigned by the caller. While it is null, a layout index error is dropped with no
     * reload.
     */
    public RecyclerView recyclerView;

    @Override
    public void onItemsAdded(RecyclerView recyclerView, int positionStart, int itemCount) {
        try {
            super.onItemsAdded(recyclerView, positionStart, itemCount);
        } catch (Exception e) {
        }


    }

    /**
     * 布局越界时通知adapter刷新数据
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            if (recyclerView != null && recyclerView.getAdapter() != null) {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int result = 0;
        try {
            result = super.scrollVerticallyBy(dy, recycler, state);
        } catch (Exception e) {
        }

        // On failure this returns 0, reporting that no scroll distance was consumed.
        return result;
    }


    @Override
    public void setSpanCount(int spanCount) {
        try {
            super.setSpanCount(spanCount);
        } catch (Exception e) {
        }

    }

}
