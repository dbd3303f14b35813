package com.taobao.android.searchbaseframe.xsl.page.uikit;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays over a list and holds the views that stick to its top.
 */
public class XslStickyLayout extends FrameLayout {
    private final FrameLayout mStickyViewContainer;

    public XslStickyLayout(Context context) {
        super(context);
        mStickyViewContainer = new FrameLayout(context);
        // Added first, so it sits beneath later children. It spans the full width and is as tall
        // as its content.
        addView(mStickyViewContainer, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public ViewGroup getStickyViewContainer() {
        return mStickyViewContainer;
    }

    public void setUp(RecyclerView recyclerView, View stickyView, int stickyCount) {
        // A view that already has a parent is skipped, since adding it would throw.
        if (stickyView != null && stickyView.getParent() == null) {
            mStickyViewContainer.addView(stickyView);
        }
    }
}
