/*
 * Supplies the child page's root view: a FrameLayout that fills its parent, built by createView
 * and returned by getView.
 */
package com.taobao.android.searchbaseframe.business.srp.childpage.normal;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.AbsView;

public class BaseSrpNormalChildPageView extends AbsView<FrameLayout, IBaseSrpNormalChildPagePresenter> implements IBaseSrpNormalChildPageView {
    /**
     * Factory that ignores its Void argument and returns a new view on each call.
     */
    public static final Creator<Void, BaseSrpNormalChildPageView> CREATOR = new Creator<Void, BaseSrpNormalChildPageView>() {
        @Override
        @NonNull
        public BaseSrpNormalChildPageView create(Void data) {
            return new BaseSrpNormalChildPageView();
        }
    };

    private FrameLayout mChildPageRootView;

    /**
     * Keeps the built layout in a field so getView can return the same instance later.
     */
    @Override
    public FrameLayout createView(Context context, ViewGroup parent) {
        mChildPageRootView = new FrameLayout(context);
        mChildPageRootView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return mChildPageRootView;
    }

    /**
     * Returns null until createView has run.
     */
    @Override
    public FrameLayout getView() {
        return mChildPageRootView;
    }
}
