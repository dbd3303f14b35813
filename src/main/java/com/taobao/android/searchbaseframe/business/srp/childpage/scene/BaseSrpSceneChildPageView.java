/*
 * Builds the scene child page's view tree in createView and hands out its containers through
 * getters. The root FrameLayout holds a full-size scene layer first and a SwipeRefreshFrameLayout
 * above it. Inside that refresh layout, a crop FrameLayout wraps the list container, and a
 * vertical sticky LinearLayout is added last so it sits on top. Every field is assigned only in
 * createView, so the getters return null and addStickyContainerOnLayoutChangeListener throws a
 * NullPointerException if called before it. Instances come from CREATOR.
 */
package com.taobao.android.searchbaseframe.business.srp.childpage.scene;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.business.srp.childpage.normal.IBaseSrpNormalChildPagePresenter;
import com.taobao.android.searchbaseframe.business.srp.childpage.normal.IBaseSrpNormalChildPageView;
import com.taobao.android.searchbaseframe.business.srp.page.uikit.SwipeRefreshFrameLayout;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.AbsView;

public class BaseSrpSceneChildPageView extends AbsView<FrameLayout, IBaseSrpNormalChildPagePresenter>
        implements IBaseSrpNormalChildPageView {

    private FrameLayout mSceneLayerContainer;
    private FrameLayout mChildPageRootView;
    private SwipeRefreshFrameLayout mAuctionArea;
    private FrameLayout mListCropView;
    private LinearLayout mStickyContainer;
    private FrameLayout mListContainer;

    /**
     * Null listeners are ignored. A non-null listener is attached to the sticky container, so the
     * caller hears about every relayout of the sticky children, for example when a sticky header
     * grows.
     */
    public void addStickyContainerOnLayoutChangeListener(final View.OnLayoutChangeListener listener) {
        if (listener != null) {
            mStickyContainer.addOnLayoutChangeListener(listener);
        }
    }

    @NonNull
    public SwipeRefreshFrameLayout getAuctionArea() {
        return mAuctionArea;
    }

    @NonNull
    public FrameLayout getListContainer() {
        return mListContainer;
    }

    @NonNull
    public FrameLayout getListCropView() {
        return mListCropView;
    }

    /**
     * This is the bottom layer of the root. Anything placed here is drawn beneath the auction
     * area, which covers the same full-size bounds.
     */
    public FrameLayout getSceneLayerContainer() {
        return mSceneLayerContainer;
    }

    @NonNull
    public LinearLayout getStickyContainer() {
        return mStickyContainer;
    }

    @Override
    public FrameLayout createView(final Context context, final ViewGroup root) {
        mChildPageRootView = new FrameLayout(context);
        mChildPageRootView.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));

        mSceneLayerContainer = new FrameLayout(context);
        mSceneLayerContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The scene layer is added before mAuctionArea. In a FrameLayout, later children draw on
        // top, so the scene layer ends up behind the list and sticky content.
        mChildPageRootView.addView(mSceneLayerContainer);

        mAuctionArea = new SwipeRefreshFrameLayout(context);
        mAuctionArea.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mChildPageRootView.addView(mAuctionArea);

        // 竞价内容区的裁剪区域
        mListCropView = new FrameLayout(context);
        mListCropView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The crop view is the first child of the auction area, and the list and sticky container
        // are stacked inside the auction area.
        mAuctionArea.addView(mListCropView);

        mListContainer = new FrameLayout(context);
        mListContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The list container sits one level inside the crop view. Resizing or moving the crop view
        // therefore bounds or shifts the whole list without touching the list container itself.
        mListCropView.addView(mListContainer);

        //吸顶元素容器
        mStickyContainer = new LinearLayout(context);
        mStickyContainer.setOrientation(LinearLayout.VERTICAL);
        mStickyContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The sticky container is added after the crop view, so it draws over the top edge of the
        // list. Its WRAP_CONTENT height means it covers only as much as its children need.
        mAuctionArea.addView(mStickyContainer);
        return mChildPageRootView;
    }

    /**
     * The factory takes no input. Each create call returns a new, empty view object whose tree is
     * not built until createView runs.
     */
    public static final Creator<Void, BaseSrpSceneChildPageView> CREATOR = new Creator<Void, BaseSrpSceneChildPageView>() {
        @NonNull
        @Override
        public BaseSrpSceneChildPageView create(final Void v) {
            return new BaseSrpSceneChildPageView();
        }
    };

    /**
     * Returns the root built by createView, or null before that.
     */
    @Override
    public FrameLayout getView() {
        return mChildPageRootView;
    }
}
