package com.taobao.android.searchbaseframe.business.srp.list.uikit;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces list cells by the gap; in the waterfall style the bound width pads each column.
 */
public class WaterFallItemDecoration extends RecyclerView.ItemDecoration {
    private final int mGap;
    private int mBoundWidth;

    public WaterFallItemDecoration(int gap) {
        mGap = gap;
    }

    public void setBoundWidth(int boundWidth) {
        mBoundWidth = boundWidth;
    }

    public int getBoundWidth() {
        return mBoundWidth;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int half = mGap / 2;
        outRect.set(half + mBoundWidth / 2, 0, half + mBoundWidth / 2, mGap);
    }
}
