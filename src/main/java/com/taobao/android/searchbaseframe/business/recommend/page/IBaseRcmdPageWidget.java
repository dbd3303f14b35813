package com.taobao.android.searchbaseframe.business.recommend.page;

import android.view.ViewGroup;

import com.taobao.android.searchbaseframe.business.common.list.IBaseListWidget;
import com.taobao.android.searchbaseframe.business.recommend.viewpager.IBaseRcmdViewPagerWidget;
import com.taobao.android.searchbaseframe.business.recommend.viewpager.ui.RcmdViewPager;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.widget.IViewWidget;

/**
 * Contract of BaseRcmdPageWidget as its presenter and the recommend module call it.
 */
public interface IBaseRcmdPageWidget extends IViewWidget<Void, ViewGroup> {
    void createHeaderWidget();

    IBaseRcmdViewPagerWidget createViewPagerWidget();

    void createChildPageWidget();

    /**
     * The list of the XSL page currently shown.
     */
    IBaseListWidget getCurrentXslList();

    void registerXslScrollListener(PartnerRecyclerView.ListEventListener listener);

    ViewGroup getViewPagerParent();

    RcmdViewPager getViewPager();

    ViewGroup getXslViewRoot();

    IBaseRcmdViewPagerWidget getViewPagerWidget();

    /**
     * A list made before the page can be handed in here and fetched back later with the getter
     * below.
     */
    void setPreCreatedRecyclerView(PartnerRecyclerView recyclerView);

    PartnerRecyclerView getPreCreatedRecyclerView();

    /**
     * The host context's resume, pause and destroy, passed on to the page.
     */
    void onCtxResumeInternal();

    void onCtxPauseInternal();

    void onCtxDestroyInternal();

    <T> T searchWidgetInSubTree(Class<T> type);
}
