/*
 * Builds and drives the search list view. createView stacks a PartnerRecyclerView and an
 * XslStickyLayout inside a RelativeLayout root. The other methods set scrolling, padding, sticky
 * views and the item decoration from the core's xsl list config. Item margin and spacing are kept
 * in fields so syncBounds can apply them again to a waterfall decoration before the style provider
 * syncs bounds. mRoot and mStickyContainer are set only in createView, so getView,
 * getStickyContainer and setUpSticky depend on createView having run first.
 */
package com.taobao.android.searchbaseframe.xsl.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.business.common.list.BaseListView;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.util.SearchDensityUtil;
import com.taobao.android.searchbaseframe.util.ViewUtil;
import com.taobao.android.searchbaseframe.xsl.module.XslWaterFallItemDecoration;
import com.taobao.android.searchbaseframe.xsl.page.uikit.XslStickyLayout;

public class BaseXslListView extends BaseListView<RelativeLayout, IBaseXslListPresenter> implements IBaseXslListView
{

    private static final String TAG = "BaseXslListView";
    public static final int WFGAP_DEFAULT = SearchDensityUtil.dip2px(6);

    private RelativeLayout mRoot;
    private XslStickyLayout mStickyContainer;

    /**
     * -1 marks values that setItemSpacingAndMargin has not yet set; they are handed to the
     * decoration unchanged.
     */
    private int mItemMargin = -1;
    private int mItemSpacing = -1;

    @Override
    public RecyclerView.ItemDecoration getDecoration(int spCnt)
    {
        return getCore().config().xsl().list().STYLE_PROVIDER.getDecoration(spCnt, getPresenter().getDatasource());
    }

    @Override
    public ViewGroup getStickyContainer()
    {
        return mStickyContainer.getStickyViewContainer();
    }

    @Override
    public int getWaterfallGap()
    {
        return getCore().config().xsl().list().WATERFALL_GAP;
    }

    @Override
    public void scrollToTop()
    {
        PartnerRecyclerView recyclerView = (PartnerRecyclerView) getRecyclerView();
        if (recyclerView != null)
            recyclerView.scrollToPosition(0);
    }

    @Override
    public void setItemSpacingAndMargin(int mItemMargin, int mItemSpacing)
    {
        this.mItemMargin = mItemMargin;
        this.mItemSpacing = mItemSpacing;

        // The values are stored even when the current decoration is not a waterfall one, so
        // syncBounds can apply them to a later decoration.
        if (mItemDecoration instanceof XslWaterFallItemDecoration)
            ((XslWaterFallItemDecoration) mItemDecoration).setItemMarginAndSpacing(mItemMargin, mItemSpacing);
    }

    @Override
    public void setListPadding(int tabHeight, int tabTopOffset, int listbottomMargin)
    {
        PartnerRecyclerView recyclerView = (PartnerRecyclerView) getRecyclerView();
        // The top padding is the tab height plus its offset, so a tab height of 40 and an offset
        // of 8 give 48 px. Unlike scrollToTop, there is no null check on the recycler here.
        recyclerView.getFooterFrame().setPadding(0, tabHeight + tabTopOffset, 0, listbottomMargin);
    }

    @Override
    public void setUpSticky(View stickyView)
    {
        // The sticky layout gets the recycler so it can follow that list's scrolling for the given
        // sticky view.
        mStickyContainer.setUp(getRecyclerView(), stickyView, 1);
    }

    @Override
    public void setupRecyclerView(PartnerRecyclerView prv)
    {
        // All three tuning values come from the same xsl list config that supplies the background
        // colour and waterfall gap.
        prv.setFlingFactor(getCore().config().xsl().list().FACTOR_FLING);
        prv.setPreRequestCellThreshold(getCore().config().xsl().list().PREREQUEST_THRESHOLD);
        prv.setTriggerScrollDistance(getCore().config().xsl().list().TRIGGER_SCROLL_DISTANCE);
    }

    @Override
    public void smoothScrollBy(int dy)
    {
        if (getRecyclerView() != null)
            getRecyclerView().smoothScrollBy(0, dy);
    }

    @Override
    public void syncBounds(@NonNull ListStyle style)
    {
        // The stored margin and spacing are applied first so the style provider syncs bounds
        // against an up-to-date decoration.
        if (mItemDecoration instanceof XslWaterFallItemDecoration)
        {
            ((XslWaterFallItemDecoration) mItemDecoration).setItemMarginAndSpacing(mItemMargin, mItemSpacing);
        }

        getCore().config().xsl().list().STYLE_PROVIDER
                .syncBounds(style, mBoundWidth, getPresenter().getDatasource(), mRecycler, mItemDecoration);
    }

    @Override
    public RelativeLayout createView(Context context, ViewGroup parent)
    {
        mRoot = new RelativeLayout(context);
        mRoot.setTranslationY(-1);
        mRoot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        PartnerRecyclerView recycler = new PartnerRecyclerView(context, true);
        mRoot.addView(recycler, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ViewUtil.setBackgroundColor(mRoot, getCore().config().xsl().list().BACKGROUND_COLOR);

        prepareRecycler(recycler, context, parent);
        // Change animations are turned off on the default animator this call returns.
        recycler.setDefaultAnimator().setSupportsChangeAnimations(false);

        // The sticky layout is added after the recycler, so it draws on top of the list.
        mStickyContainer = new XslStickyLayout(context);
        mRoot.addView(mStickyContainer, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        return mRoot;
    }

    @Override
    public RelativeLayout getView()
    {
        return mRoot;
    }
}
