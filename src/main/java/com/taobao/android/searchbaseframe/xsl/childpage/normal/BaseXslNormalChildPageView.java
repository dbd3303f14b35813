/*
 * Supplies the child page's root view, a FrameLayout that fills its parent. createView builds it
 * and getView returns it, and CREATOR is the factory the widget uses by default.
 */
package com.taobao.android.searchbaseframe.xsl.childpage.normal;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.AbsView;

public class BaseXslNormalChildPageView extends AbsView<FrameLayout, IBaseXslNormalChildPagePresenter>
        implements IBaseXslNormalChildPageView{

    /**
     * Ignores its Void argument; each call yields a new view object.
     */
    public static final Creator<Void, BaseXslNormalChildPageView> CREATOR = new Creator<Void, BaseXslNormalChildPageView>() {
        @NonNull
        @Override
        public BaseXslNormalChildPageView create(Void aVoid) {
            return new BaseXslNormalChildPageView();
        }
    };

    /**
     * Null until createView runs, so getView returns null before then.
     */
    private FrameLayout mChildPageRootView;

    @Override
    public FrameLayout createView(Context context, ViewGroup parent) {
        mChildPageRootView = new FrameLayout(context);

        // Matches the parent in both directions so the child page fills the container it is added
        // to.
        ViewGroup.LayoutParams vgp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mChildPageRootView.setLayoutParams(vgp);

        return mChildPageRootView;
    }

    @Override
    public FrameLayout getView() {
        return mChildPageRootView;
    }

}
