/*
 * Supplies one vertical LinearLayout that is both the root view and the container that footer
 * views are inserted into by index and removed from.
 */
package com.taobao.android.searchbaseframe.xsl.listfooter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.widget.AbsView;

public class BaseXslListFooterView extends AbsView<LinearLayout, IBaseXslListFooterPresenter>
    implements IBaseXslListFooterView {
    /** List-Footer和Mod的父容器 */
    private LinearLayout mListFooterContainer;

    @Override
    public LinearLayout createView(Context context, @Nullable ViewGroup container) {
        mListFooterContainer = new LinearLayout(context);
        // Width fills the parent and height wraps the stacked footers, so the block is only as
        // tall as its content.
        mListFooterContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT));
        mListFooterContainer.setOrientation(LinearLayout.VERTICAL);
        return mListFooterContainer;
    }

    @Override
    public LinearLayout getView() {
        return mListFooterContainer;
    }

    @Override
    public ViewGroup getListFooterContainer() {
        return mListFooterContainer;
    }

    @Override
    public void addToListFooter(View view, int index) {
        // LinearLayout.addView throws when the index is past the child count, so callers must pass
        // a value from 0 to getChildCount(); the widget clamps it before calling.
        mListFooterContainer.addView(view, index);
    }

    @Override
    public void removeListFooter(View view) {
        mListFooterContainer.removeView(view);
    }
}
