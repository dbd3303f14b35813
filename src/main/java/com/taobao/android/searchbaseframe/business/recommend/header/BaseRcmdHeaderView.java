/*
 * Header view whose inflated FrameLayout serves both as the root view and as the slot that holds
 * at most one tab view.
 */
package com.taobao.android.searchbaseframe.business.recommend.header;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.R;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.AbsView;

public class BaseRcmdHeaderView extends AbsView<FrameLayout, IBaseRcmdHeaderPresenter> implements IBaseRcmdHeaderView {
    public static final Creator<Void, ? extends IBaseRcmdHeaderView> CREATOR = new Creator<Void, IBaseRcmdHeaderView>() {
        @NonNull
        @Override
        public IBaseRcmdHeaderView create(Void param) {
            return new BaseRcmdHeaderView();
        }
    };

    /**
     * Set only by createView; getTabContainer, setTab and getView see null before it runs.
     */
    private FrameLayout mTabContainer;

    @Override
    public FrameLayout createView(Context context, ViewGroup parent) {
        // attachToRoot is false, so the parent only supplies layout params and the caller adds the
        // view.
        return mTabContainer = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.libsf_rcmd_header, parent, false);
    }

    @Override
    public ViewGroup getTabContainer() {
        return mTabContainer;
    }

    @Override
    public void setTab(View view) {
        // Any earlier tab is removed first, so the container holds at most one child; a null view
        // just clears it.
        mTabContainer.removeAllViews();
        if (view != null) {
            mTabContainer.addView(view);
        }
    }

    @Override
    public FrameLayout getView() {
        return mTabContainer;
    }
}
