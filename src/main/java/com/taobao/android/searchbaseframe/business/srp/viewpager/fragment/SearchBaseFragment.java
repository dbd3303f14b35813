package com.taobao.android.searchbaseframe.business.srp.viewpager.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.business.srp.childpage.base.IBaseSrpChildPageWidget;
import com.taobao.android.searchbaseframe.business.srp.viewpager.adapter.SearchPagerAdapter;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;

/**
 * One tab of a result page: the pager gives it its tab arguments, its core and then its param
 * pack, from which it makes the tab's child page widget; its view is that widget's view.
 */
public abstract class SearchBaseFragment extends Fragment {
    /**
     * Keys in the fragment's arguments Bundle, which Android keeps when it re-creates the
     * fragment; the other fields here are not kept.
     */
    private static final String ARG_KEY_TAB_PARAM = "tabParam";
    private static final String ARG_KEY_TAB_INDEX = "tabIndex";

    public SCore mSCore;
    public BaseSrpParamPack mParamPack;
    public IBaseSrpChildPageWidget mChildPageWidget;
    public SearchPagerAdapter mAdapter;
    private boolean mInited;

    public abstract IBaseSrpChildPageWidget createChildWidget();

    /**
     * mSCore must be set first, because subclasses' createChildWidget reads it. Tab arguments
     * should be set before this call too, since they are handed to the child widget here.
     */
    public void init(BaseSrpParamPack paramPack) {
        mParamPack = paramPack;
        mChildPageWidget = createChildWidget();
        mChildPageWidget.setTabArguments(getArguments());
        mInited = true;
    }

    public boolean isInited() {
        return mInited;
    }

    public SCore getSCore() {
        return mSCore;
    }

    public void setSCore(SCore sCore) {
        mSCore = sCore;
    }

    public void setPagerAdapter(SearchPagerAdapter adapter) {
        mAdapter = adapter;
    }

    public IBaseSrpChildPageWidget getChildPageWidget() {
        return mChildPageWidget;
    }

    public void setTabArguments(String param, int index) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_KEY_TAB_PARAM, param);
        bundle.putInt(ARG_KEY_TAB_INDEX, index);
        setArguments(bundle);
    }

    public int getTabIndex() {
        Bundle bundle = getArguments();
        // Index 0 when no arguments were set.
        return bundle == null ? 0 : bundle.getInt(ARG_KEY_TAB_INDEX);
    }

    public String getTabParam() {
        Bundle bundle = getArguments();
        // Empty string when no arguments were set. A Bundle that lacks the key still gives null.
        return bundle == null ? "" : bundle.getString(ARG_KEY_TAB_PARAM);
    }

    public void onTabChanged() {
        if (mChildPageWidget != null) {
            mChildPageWidget.onTabChanged();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Before init there is no child widget, so the fragment has no view.
        if (mChildPageWidget == null) {
            return null;
        }
        mChildPageWidget.ensureView();
        View view = mChildPageWidget.getView();
        // The widget's view can still sit in an earlier parent. A view that has a parent cannot be
        // added to another, so it is detached first.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        // Tears down the child page once the fragment itself is destroyed.
        super.onDestroy();
        if (mChildPageWidget != null) {
            mChildPageWidget.onDestroyChildPage();
        }
    }
}
