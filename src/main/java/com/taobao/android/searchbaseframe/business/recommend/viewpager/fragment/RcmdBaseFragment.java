/*
 * Serves as the base class for one recommendation tab page, whose content lives in a child list
 * widget and is loaded lazily. The adapter first stores the tab param and index as arguments, then
 * calls init to create the widget, then sets the adapter reference. Once the view exists and the
 * page is visible, doLazyLoad creates the components, binds data and prepares the shared
 * container. Until the pager adapter's first lazy load is complete, only the default tab may run
 * it.
 */
package com.taobao.android.searchbaseframe.business.recommend.viewpager.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.business.recommend.list.BaseRcmdTabListWidget;
import com.taobao.android.searchbaseframe.business.recommend.viewpager.adapter.RcmdPagerAdapter;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.util.SearchLog;

import java.util.Map;

/**
 * tab页基类
 */

public abstract class RcmdBaseFragment<WIDGET extends BaseRcmdTabListWidget> extends Fragment {
    private static final String LOG_TAG = "RcmdBaseFragment";

    private static final String ARG_KEY_TAB_PARAM = "tabParam";
    private static final String ARG_KEY_TAB_INDEX = "tabIndex";

    /**
     * Both this field and mParamPack are public and filled in by the pager adapter before init.
     * Subclasses read them when building the child widget.
     */
    public SCore mSCore;
    public BaseSrpParamPack mParamPack;

    public WIDGET mChildPageWidget;

    public Map<String, String> mExtraParams;

    private boolean mInited;
    // View是否创建完成
    private boolean mIsViewCreated;

    // 是否需要创建组件
    public boolean mNeedCreateComponents = false;
    /**
     * Starts true and is cleared after the first bind. Data is bound at most once per fragment
     * instance, even when its view is destroyed and created again.
     */
    private boolean mNeedBindData = true;

    public RcmdPagerAdapter mAdapter;

    /**
     * 绑定数据
     */
    public void bindDataToView() {
        SearchLog.logD(LOG_TAG, "bindDataToView: " + getArguments());
        // Requires init to have run first. Otherwise mChildPageWidget is null.
        mChildPageWidget.bindDataWithChild();
    }

    /**
     * 依赖mAdapter
     */
    public void doLazyLoad() {
        // 首次加载完成前，只加载默认tab
        if (mAdapter != null && !mAdapter.mIsFirstLazyLoadCompleted
                && !mAdapter.isDefaultTab(getTabParam())) {
            SearchLog.logD(LOG_TAG, "默认tab尚未加载");
            return;
        }

        if (!isInited() || !isViewCreated()) {
            SearchLog.logD(LOG_TAG, "fragment is not inited or view is not created!");
            return;
        }

        // Components are created again after every onViewCreated, because each new view sets this
        // flag.
        if (mNeedCreateComponents) {
            createComponents();
            mNeedCreateComponents = false;
        }

        if (mNeedBindData) {
            bindDataToView();
            mNeedBindData = false;
        }

        prepareSharedContainer();

        // The first fragment to get past the checks above marks the adapter, which releases the
        // gate for every other tab.
        if (mAdapter != null && !mAdapter.mIsFirstLazyLoadCompleted) {
            SearchLog.logD(LOG_TAG, "默认tab已加载");
            mAdapter.mIsFirstLazyLoadCompleted = true;
        }
    }

    /**
     * 建议覆写用
     * 创建组件
     */
    public void createComponents() {
    }

    /**
     * 创建子组件
     */
    public abstract WIDGET createChildWidget();

    public void destroyComponents() {
    }

    public WIDGET getChildPageWidget() {
        return mChildPageWidget;
    }

    public SCore getSCore() {
        return this.mSCore;
    }

    /**
     * Without arguments the index defaults to 0 and the param to an empty string.
     */
    public int getTabIndex() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return 0;
        }

        return bundle.getInt(ARG_KEY_TAB_INDEX);
    }

    public String getTabParam() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return "";
        }

        return bundle.getString(ARG_KEY_TAB_PARAM);
    }

    /**
     * Must run after setTabArguments, because the widget receives the arguments bundle that exists
     * at this point.
     */
    public void init(BaseSrpParamPack paramPack) {
        this.mParamPack = paramPack;
        this.mChildPageWidget = createChildWidget();
        this.mChildPageWidget.setTabArguments(getArguments());

        this.mInited = true;
    }

    public boolean isInited() {
        return mInited;
    }

    public boolean isViewCreated() {
        return mIsViewCreated;
    }

    /**
     * 准备共享容器
     * 由子类处理
     */
    public void prepareSharedContainer() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        SearchLog.logD(LOG_TAG, getTabParam() + ":onActivityCreated");

        // Handles a page that was already visible before its activity was created, so
        // setUserVisibleHint could not load it then.
        if (getUserVisibleHint() && mInited){
            doLazyLoad();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mChildPageWidget != null) {
            mChildPageWidget.onDestroyChildPage();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops doLazyLoad from touching a view that no longer exists until onViewCreated runs
        // again.
        mIsViewCreated = false;

        SearchLog.logD(LOG_TAG, getTabParam() + ":onDestroyView");
    }

    /**
     * tab选中状态切换
     */
    public void onTabChanged() {
        // Requires init to have run first, so that the child widget exists.
        mChildPageWidget.onTabChanged();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // view创建
        mIsViewCreated = true;
        mNeedCreateComponents = true;

        SearchLog.logD(LOG_TAG, getTabParam() + ":onViewCreated");
    }

    /**
     * 额外的参数
     */
    public void setExtraParams(Map<String, String> extraParams) {
        mExtraParams = extraParams;
    }

    public void setPagerAdapter(RcmdPagerAdapter pagerAdapter) {
        mAdapter = pagerAdapter;
    }

    public void setSCore(SCore sCore) {
        this.mSCore = sCore;
    }

    /**
     * 使用bundle存储tab相关参数
     */
    public void setTabArguments(String param, int index) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_KEY_TAB_PARAM, param);
        bundle.putInt(ARG_KEY_TAB_INDEX, index);
        // 将bundle设置给fragment，这样fragment初始化时就能拿到参数了
        setArguments(bundle);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Loading starts only when the page becomes visible and its view already exists. Earlier
        // cases are handled by onActivityCreated.
        if (isVisibleToUser && mIsViewCreated){
            doLazyLoad();
        }

        SearchLog.logD(LOG_TAG, getTabParam() + ":setUserVisibleHint:" + isVisibleToUser);
    }
}
