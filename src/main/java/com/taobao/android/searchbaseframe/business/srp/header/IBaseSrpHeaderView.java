/*
 * View contract for the search result header, exposing its app bar, its containers (search bar,
 * loading, tab, fold, half sticky, sticky) and scene mask, plus add, remove and clear calls for
 * each section. The presenter rebuilds sections by clearing and re-adding, and the header widget
 * sends child widget views here through setters. The standalone and sticky search bar flags change
 * where and how the search bar is placed.
 */
package com.taobao.android.searchbaseframe.business.srp.header;

import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.searchbaseframe.business.srp.header.uikit.SearchAppBarLayout;
import com.taobao.android.searchbaseframe.widget.IView;

public interface IBaseSrpHeaderView extends IView<SearchAppBarLayout, IBaseSrpHeaderPresenter> {
    void addHeaderLayoutListener(View.OnLayoutChangeListener mListener);

    void addLoading(View view);

    void removeLoading(View view);

    void addToSticky(View view, int index);

    void addToFold(View view, int index);

    void removeFold(View view);

    ViewGroup getFolderContainer();

    ViewGroup getStickyContainer();

    void clearFold();

    void clearSticky();

    void bindPartner(SearchAppBarLayout.AppBarPartner partner);

    void expandAll();

    void setSearchBar(View view);

    void setSearchBarHeight(int height);

    void removeSticky(View view);

    void setTab(View view);

    ViewGroup getTabContainer();

    ViewGroup getHalfStickyContainer();

    void clearHalfSticky();

    void addToHalfSticky(View child, int size);

    void removeHalfSticky(View child);

    ViewGroup getSearchBarConainer();

    ViewGroup getLoadingContainer();

    /**
     * May return null when the header layout has no scene mask.
     */
    View getSceneLayerMask();

    SearchAppBarLayout getAppBarLayout();

    void setStandaloneSearchBar(boolean standalone);

    void setStickySearchBar(boolean stickySearchBar);
}
