/*
 * Builds the page layout: a root FrameLayout, or an ImmersiveFrameLayout when the context enables
 * an immersive status bar, that holds a full-size CoordinatorLayout. Other widgets place their
 * views through the add methods, either in the coordinator at a given index or in the root frame.
 * Index arguments larger than the child count are clamped so the view is appended.
 */
package com.taobao.android.searchbaseframe.business.srp.page;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.taobao.android.searchbaseframe.uikit.IImmersiveSwitchProvider;
import com.taobao.android.searchbaseframe.uikit.ImmersiveFrameLayout;
import com.taobao.android.searchbaseframe.util.ViewUtil;
import com.taobao.android.searchbaseframe.widget.AbsView;

/**
 * 整个search的布局的view的实现
 */
public class BaseSrpPageView extends AbsView<FrameLayout,IBaseSrpPagePresenter> implements IBaseSrpPageView{
    private final static String LOG_TAG="BaseSrpPageView";
    /**
     * Both layouts are null until createView runs, so calling the add, remove or translation
     * methods before then throws a NullPointerException.
     */
    private CoordinatorLayout mCoordinatorLayout;
    private FrameLayout mRoot;


    /*
    添加view在coordinator里面，index超过子view数量时加到末尾
     */
    @Override
    public void addViewInCoordinator(View view, int index) {
        int childCount = mCoordinatorLayout.getChildCount();
        // With 3 children, index 5 becomes 3 and the view is appended at the end; a negative index
        // is passed on unchanged.
        index = index > childCount ? childCount : index;
        mCoordinatorLayout.addView(view, index);
    }

    /*
    清空coordinator的背景色，传入的颜色不使用。
     */
    @Override
    public void setCoordinatorLayoutBgColor(int color) {
        ViewUtil.setBackgroundColor(mCoordinatorLayout,0);
    }

    /*
    同步coordinator的偏移。
     */
    @Override
    public void setTranslationY(float y) {
        // Only the coordinator moves; views added straight to the root frame keep their position.
        mCoordinatorLayout.setTranslationY(y);
    }

    /*
    添加view在frame里面
     */
    @Override
    public void addViewInFrame(View view) {
        mRoot.addView(view);
    }

    @Override
    public void addViewInFrame(View view, int index) {
        // The same clamping as in the coordinator: an index beyond the frame's child count appends
        // the view.
        int childCount = mRoot.getChildCount();
        index = index > childCount ? childCount : index;
        mRoot.addView(view, index);
    }

    /*
    从frame中去除view
     */
    @Override
    public void removeViewInFrame(View view) {
        // 防止传入null时removeView抛出NullPointerException
        if(view != null)
            mRoot.removeView(view);
    }


    @Override
    public FrameLayout createView(Context context, ViewGroup container) {
        mCoordinatorLayout=new CoordinatorLayout(context);
        ViewUtil.setBackgroundColor(mCoordinatorLayout,
                getCore().config().page().BACKGROUND_COLOR);
        // A context that does not implement IImmersiveSwitchProvider gets a plain FrameLayout.
        boolean isImmersiveEnabled = false;
        if (context instanceof IImmersiveSwitchProvider) {
            isImmersiveEnabled = ((IImmersiveSwitchProvider) context).isImmersiveStatusBarEnabled();
        }
        if(isImmersiveEnabled) {
            mRoot = new ImmersiveFrameLayout(context);
        } else {
            mRoot = new FrameLayout(context);
        }
        // The coordinator is the root frame's first child, so views that addViewInFrame appends
        // later draw on top of it.
        mRoot.addView(mCoordinatorLayout,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        mRoot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return mRoot;
    }

    @Override
    public FrameLayout getView() {
        return mRoot;
    }
}
