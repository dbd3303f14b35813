/*
 * Creates a bare FrameLayout that fills its parent, used as the root into which the widget adds
 * the child page view.
 */
package com.taobao.android.searchbaseframe.business.srp.singletab;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.AbsView;

public class BaseSrpSingleChildView extends AbsView<FrameLayout, IBaseSrpSingleChildPresenter> implements IBaseSrpSingleChildView {
    public final static Creator<Void, BaseSrpSingleChildView> CREATOR = new Creator<Void, BaseSrpSingleChildView>() {
        @NonNull
        @Override
        public BaseSrpSingleChildView create(Void param) {
            return new BaseSrpSingleChildView();
        }
    };

    private FrameLayout mRoot;

    @Override
    public FrameLayout createView(Context context, ViewGroup intoFrameLayout) {
        // The intoFrameLayout argument is not used; the new frame is returned, not added to it.
        mRoot = new FrameLayout(context);
        mRoot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return mRoot;
    }

    @Override
    public FrameLayout getView() {
        // Returns null until createView has run.
        return mRoot;
    }
}
