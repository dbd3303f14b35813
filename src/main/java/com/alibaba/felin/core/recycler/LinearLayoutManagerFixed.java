/*
 * Wraps LinearLayoutManager so that any exception from the focus-search fallback is swallowed and
 * null is returned.
 */
package com.alibaba.felin.core.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 捕获焦点搜索失败时抛出的异常
 */
public class LinearLayoutManagerFixed extends LinearLayoutManager {
    /**
     * RecyclerView uses this four-argument constructor when the layout manager is named in XML
     * attributes.
     */
    public LinearLayoutManagerFixed(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public View onFocusSearchFailed(View focused, int direction, RecyclerView.Recycler recycler, RecyclerView.State state) {
        View view = null;

        try {
            view = super.onFocusSearchFailed(focused, direction, recycler, state);
        } catch (Exception e) {
        }

        // null tells RecyclerView that no view was found to take focus.
        return view;

    }
}
