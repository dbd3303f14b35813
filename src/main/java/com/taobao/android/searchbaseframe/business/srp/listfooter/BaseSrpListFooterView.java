/*
 * Holds footer views in a vertical LinearLayout that fills the parent's width and wraps its
 * height. createView must run before any other method, because each of them uses the container
 * field it sets. Footer views are inserted at the position the widget passes, so their order on
 * screen follows creation order rather than arrival order.
 */
package com.taobao.android.searchbaseframe.business.srp.listfooter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.widget.AbsView;

public class BaseSrpListFooterView extends AbsView<LinearLayout, IBaseSrpListFooterPresenter> implements IBaseSrpListFooterView {

    private LinearLayout mListFooterContainer;

    @Override
    public LinearLayout createView(Context context, @Nullable ViewGroup container) {
        mListFooterContainer = new LinearLayout(context);
        mListFooterContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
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
    public void addToListFooter(View view, int lifetime) {
        // lifetime is used as the child index; an index above the current child count is out of
        // range for addView, which is why the widget clamps it.
        mListFooterContainer.addView(view, lifetime);
    }

    @Override
    public void removeListFooter(View view) {
        mListFooterContainer.removeView(view);
    }
}
