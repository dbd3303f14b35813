/*
 * Supplies the page's root FrameLayout, which fills its parent, and a vertical LinearLayout that
 * holds the views added through addView. That inner container is what getViewPagerParent returns
 * to the page widget.
 */
package com.taobao.android.searchbaseframe.business.recommend.page;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.taobao.android.searchbaseframe.widget.AbsView;

public class BaseRcmdPageView extends AbsView<ViewGroup,IBaseRcmdPagePresenter> implements IBaseRcmdPageView {

    private FrameLayout mRoot;
    private LinearLayout mVierPagerContainer;

    @Override
    public ViewGroup createView(Context context, ViewGroup tParent) {
        mRoot = new FrameLayout(context);
        mRoot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return mRoot;
    }

    @Override
    public ViewGroup getView() {
        return mRoot;
    }

    @Override
    public void addTabView() {

    }

    @Override
    public void addView(View view){
        // The container is built on the first addView from the root's context, so createView must
        // have run first.
        if (mVierPagerContainer == null) {
            mVierPagerContainer = new LinearLayout(mRoot.getContext());
            mVierPagerContainer.setOrientation(LinearLayout.VERTICAL);
            mVierPagerContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        mVierPagerContainer.addView(view);
    }

    @Override
    public ViewGroup getViewPagerParent() {
        // Null until the first addView call.
        return mVierPagerContainer;
    }
}
