/*
 * Supplies the presenter's view by reusing the parent container instead of inflating a layout, so
 * the child page goes directly into that container.
 */
package com.taobao.android.searchbaseframe.business.recommend.singletab;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.AbsView;

public class BaseRcmdSingleChildView extends AbsView<ViewGroup, IBaseRcmdSingleChildPresenter> implements IBaseRcmdSingleChildView {

    public static final Creator<Void, BaseRcmdSingleChildView> CREATOR = new Creator<Void, BaseRcmdSingleChildView>(){
        @NonNull
        @Override
        public BaseRcmdSingleChildView create(Void aVoid) {
            return new BaseRcmdSingleChildView();
        }
    };

    private ViewGroup mRoot;

    @Override
    public ViewGroup createView(Context context, ViewGroup parent) {
        // No layout is created here, and getView returns null until this runs.
        mRoot = parent;
        return mRoot;
    }

    @Override
    public ViewGroup getView() {
        return mRoot;
    }

}
