/*
 * Holds header views in a vertical LinearLayout that fills the parent's width and wraps its
 * height. createView has to run first, because every other method uses the container field it
 * sets. Header views are appended in the order they arrive.
 */
package com.taobao.android.searchbaseframe.business.srp.listheader;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.widget.AbsView;

public class BaseSrpListHeaderView extends AbsView<LinearLayout, IBaseSrpListHeaderPresenter> implements IBaseSrpListHeaderView {

    private LinearLayout mListHeaderContainer;

    @Override
    public LinearLayout createView(Context context, @Nullable ViewGroup container) {
        mListHeaderContainer = new LinearLayout(context);
        mListHeaderContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mListHeaderContainer.setOrientation(LinearLayout.VERTICAL);
        return mListHeaderContainer;
    }

    @Override
    public LinearLayout getView() {
        return mListHeaderContainer;
    }

    @Override
    public ViewGroup getListHeaderContainer() {
        return mListHeaderContainer;
    }

    @Override
    public void addToListHeader(View view, int lifetime) {
        // The lifetime argument is ignored; each view goes after the existing children, unlike the
        // footer view, which inserts at an index.
        mListHeaderContainer.addView(view);
    }

    @Override
    public void removeListHeader(View view) {
        mListHeaderContainer.removeView(view);
    }
}
