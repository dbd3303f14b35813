/*
 * Provides the native tab page: it creates its child list widget from the framework factory and
 * uses that widget's view as the fragment's view. The widget is built from the param pack set in
 * init, so the view is available only after the adapter has initialised the fragment.
 */
package com.taobao.android.searchbaseframe.business.recommend.viewpager.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.recommend.list.BaseRcmdTabListWidget;

/**
 * SRP原生实现
 */

public class RcmdNativeFragment extends RcmdBaseFragment<BaseRcmdTabListWidget> {
    private static final String TAG = "RcmdNativeFragment";

    @Override
    public BaseRcmdTabListWidget createChildWidget() {
        return (BaseRcmdTabListWidget) mSCore.factory().rcmd().tabListWidget.create(mParamPack);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Returns no view if init has not yet created the child widget.
        if (mChildPageWidget == null) {
            return null;
        }

        return mChildPageWidget.getView();
    }
}
