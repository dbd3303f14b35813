/*
 * Supplies a vertical LinearLayout, full width and wrapping its height, that holds the footer
 * views at positions the caller chooses. createView must run before the add, remove and getter
 * calls, because all of them use the container it builds.
 */
package com.taobao.android.searchbaseframe.business.recommend.listfooter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.widget.AbsView;

public class BaseRcmdListFooterView extends AbsView<LinearLayout, IBaseRcmdListFooterPresenter> implements IBaseRcmdListFooterView {
    private LinearLayout mListFooterContainer;

    @Override
    public void addToListFooter(View view, int index) {
        // index must lie between 0 and the current child count, or addView throws.
        mListFooterContainer.addView(view, index);
    }

    @Override
    public ViewGroup getListFooterContainer() {
        return mListFooterContainer;
    }

    @Override
    public void removeListFooter(View view) {
        mListFooterContainer.removeView(view);
    }

    @Override
    public LinearLayout createView(Context context, @Nullable ViewGroup container) {
        mListFooterContainer = new LinearLayout(context);
        // FrameLayout params are given, so the container is laid out as a child of a FrameLayout.
        mListFooterContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mListFooterContainer.setOrientation(LinearLayout.VERTICAL);
        return mListFooterContainer;
    }

    @Override
    public LinearLayout getView() {
        return mListFooterContainer;
    }
}
