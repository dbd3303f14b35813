/*
 * Builds the header container as a vertical LinearLayout that fills its parent's width and wraps
 * its height, and lets callers add and remove header views in it. createView must run first,
 * because every other method uses mListHeaderContainer, which is null until then.
 */
package com.taobao.android.searchbaseframe.business.recommend.listheader;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.widget.AbsView;

public class BaseRcmdListHeaderView extends AbsView<LinearLayout, IBaseRcmdListHeaderPresenter> implements IBaseRcmdListHeaderView {
    private LinearLayout mListHeaderContainer;

    @Override
    public void addToListHeader(View view, int index) {
        // Index is the child position in the container. Android's addView throws if it exceeds the
        // current child count.
        mListHeaderContainer.addView(view, index);
    }

    @Override
    public ViewGroup getListHeaderContainer() {
        return mListHeaderContainer;
    }

    @Override
    public void removeListHeader(View view) {
        mListHeaderContainer.removeView(view);
    }

    @Override
    public LinearLayout createView(Context context, @Nullable ViewGroup container) {
        mListHeaderContainer = new LinearLayout(context);
        mListHeaderContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mListHeaderContainer.setOrientation(LinearLayout.VERTICAL);
        return mListHeaderContainer;
    }

    /**
     * Returns the same layout that createView built and returned.
     */
    @Override
    public LinearLayout getView() {
        return mListHeaderContainer;
    }
}
