/*
 * Computes per-item offsets for a staggered-grid RecyclerView. A child that is a FrameLayout whose
 * first child carries the blank, header-container or footer-container id gets a zero bottom offset
 * and the header side inset. Other full-span items get only the header side inset, and ordinary
 * cells get mBoundWidth on left and right plus twice that below. Each part of the calculation is a
 * public set* method that getItemOffsets combines, and the item margin and spacing values are only
 * stored and returned here.
 */
package com.taobao.android.searchbaseframe.xsl.module;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.taobao.android.searchbaseframe.R;

public class XslWaterFallItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Left and right inset for blank, header, footer and full-span rows; stays 0 until
     * setHeaderBoundWidth is called.
     */
    private int headerBoundWidth;
    private int mBoundWidth;
    /**
     * Both stay -1 until setItemMarginAndSpacing is called; getItemOffsets never reads them.
     */
    private int mItemMargin = -1;
    private int mItemSpacing = -1;

    public XslWaterFallItemDecoration(int width) {
        this.mBoundWidth = width;
    }


    public int getBoundWidth() {
        return mBoundWidth;
    }

    public int getItemMargin() {
        return mItemMargin;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State xVar) {
        // Only the first child of a FrameLayout decides the special row kind; an empty
        // FrameLayout, or an unmatched id, falls through to the span check below.
        if (view instanceof FrameLayout && ((FrameLayout) view).getChildCount() > 0) {
            View blankView = ((FrameLayout) view).getChildAt(0);
            int id = blankView.getId();
            if (id == R.id.libsf_srp_list_blank) {
                setBlankTopAndBottom(rect);
                setHeaderLeftAndRight(rect);
                return;
            } else if (id == R.id.libsf_srp_list_header_container) {
                // The header container must itself be a FrameLayout, or this cast throws
                // ClassCastException.
                setHeaderTopAndBottom((FrameLayout) blankView, rect);
                setHeaderLeftAndRight(rect);
                return;
            } else if (id == R.id.libsf_srp_list_footer_container) {
                setFooterTopAndBottom((FrameLayout) blankView, rect);
                setHeaderLeftAndRight(rect);
                return;
            }
        }
        // Full-span rows get only the side inset here; their top and bottom keep whatever the Rect
        // already holds.
        if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams
                && ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).isFullSpan()) {
            setHeaderLeftAndRight(rect);
        } else {
            setLeftAndRight(rect);
            setCellBottomAndTop(view, rect);
        }
    }

    public int getItemSpacing() {
        return mItemSpacing;
    }

    public void setBlankTopAndBottom(Rect outRect) {
        outRect.bottom = 0;
    }

    public void setBoundWidth(int width) {
        mBoundWidth = width;
    }

    public void setCellBottomAndTop(View view, Rect outRect) {
        // With mBoundWidth 6 a cell gets 6 left, 6 right and 12 below, so neighbouring cells end
        // up 12 apart both across and down.
        outRect.bottom = mBoundWidth * 2;
    }

    public void setFooterTopAndBottom(ViewGroup footViewContainer, Rect outRect) {
        outRect.bottom = 0;
    }

    public void setHeaderBoundWidth(int width) {
        headerBoundWidth = width;
    }

    public void setHeaderLeftAndRight(Rect outRect) {
        outRect.left = headerBoundWidth;
        outRect.right = headerBoundWidth;
    }

    public void setHeaderTopAndBottom(ViewGroup headerViewContainer, Rect outRect) {
        outRect.bottom = 0;
    }

    public void setItemMarginAndSpacing(int margin, int spacing) {
        mItemMargin = margin;
        mItemSpacing = spacing;
    }

    public void setLeftAndRight(Rect outRect) {
        outRect.left = mBoundWidth;
        outRect.right = mBoundWidth;
    }
}
