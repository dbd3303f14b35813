/*
 * Pager adapter that turns a list of tab descriptions into search fragments, with their state kept
 * by FragmentStatePagerAdapter. getItem only creates a bare web or native fragment, records its
 * tab param and index, and stores it in the fragment holder. instantiateItem then initializes each
 * fragment, new or restored, with a parameter pack. At most one default tab gets the page's
 * initial model, and every other tab gets a newly created model. setTabs picks the default tab,
 * getItemPosition keeps a page while its recorded index is still in range, and setPrimaryItem
 * tracks the fragment on screen.
 */
package com.taobao.android.searchbaseframe.business.srp.viewpager.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.business.srp.ChildPageFactory;
import com.taobao.android.searchbaseframe.business.srp.viewpager.fragment.IFragmentHolder;
import com.taobao.android.searchbaseframe.business.srp.viewpager.fragment.SearchBaseFragment;
import com.taobao.android.searchbaseframe.business.srp.viewpager.fragment.SearchNativeFragment;
import com.taobao.android.searchbaseframe.business.srp.viewpager.fragment.SearchWebFragment;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean;
import com.taobao.android.searchbaseframe.util.SearchLog;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * viewPager的pageradapter，所有逻辑都要在Fragment中实现
 * <p>
 * 1. mCurrentFragment可能会为null，任何使用mCurrentFragment都要判空
 * 2. getItem方法，不要直接使用该方法返回的Fragment
 */
public final class SearchPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * This list backs the count and all lookups; getTabs hands out this same list.
     */
    private final List<TabBean> mTabs = new ArrayList<>();
    /**
     * setTabs sets this to the last tab flagged selected, or to the first tab when none has been
     * chosen yet.
     */
    private TabBean                   mDefaultTab;
    private SCore                     mSCore;
    private BaseSrpParamPack          mPageParamPack;
    /**
     * Becomes true once a fragment has received the page's initial model; from then on every
     * fragment gets a new model.
     */
    private boolean                   mIsInitModelUsed       = false;
    /**
     * The last search fragment passed to setPrimaryItem; it stays null until the pager first shows
     * such a page.
     */
    private SearchBaseFragment mCurrentFragment;
    public  boolean            mIsFirstLazyLoadCompleted;
    private static final String                 LOG_TAG = "SearchPagerAdapter";
    @NonNull
    private        IFragmentHolder              mFragmentHolder;
    private final  FragmentManager              mFragmentManager;

    public SearchPagerAdapter(
            final FragmentManager fm, final SCore core,
            @NonNull final IFragmentHolder fragmentHolder) {
        super(fm);
        mFragmentManager = fm;
        mSCore = core;
        mFragmentHolder = fragmentHolder;
    }

    private void clearSavedfragments() {
        /**
         * 移除fragmentHolder中保存的fragment，若没有保存的fragment，则移除fragmentManager中已添加的全部fragment
         */
        List<Fragment> savedFragments = new ArrayList<>(mFragmentHolder.getFragments());
        SearchLog.logD(LOG_TAG, "holded fragments count is " + savedFragments.size());
        List<Fragment> addedFragments = mFragmentManager.getFragments();
        if (addedFragments != null) {
            SearchLog.logD(LOG_TAG, "added fragments count is " + addedFragments.size());
        }
        // This fallback takes every fragment the activity's manager has added, not only the pager
        // pages.
        if (savedFragments.size() == 0 && addedFragments != null) {
            savedFragments.addAll(addedFragments);
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        for (Fragment fragment : savedFragments) {
            if (fragment != null) {
                SearchLog.logD(LOG_TAG, "remove fragment");
                transaction.remove(fragment);
            } else {
                SearchLog.logD(LOG_TAG, "fragment is null");
            }
        }
        // Committing now runs the removals before the new adapter is attached, and the
        // allowing-state-loss form does not throw when the activity state has already been saved.
        transaction.commitNowAllowingStateLoss();
        mFragmentHolder.clearFragments();
    }

    @NonNull
    private BaseSrpParamPack createParamPack(
            final boolean isNew,
            final String initParam
    )
    {
        // For a new model, the page model's creator builds one from the tab param; otherwise the
        // page's own model adapter is shared. The pack also carries the page's activity and
        // parent.
        WidgetModelAdapter modelAdapter = isNew ? mPageParamPack.modelAdapter.getModelCreator().createWidgetModel(initParam) : mPageParamPack.modelAdapter;
        return new BaseSrpParamPack(mPageParamPack.activity, mPageParamPack.parent, modelAdapter);
    }

    private int getIndexOfTab(final TabBean tab)
    {
        if(tab == null)
        {
            return -1;
        }
        return mTabs.indexOf(tab);
    }

    private TabBean getTabBeanByPosition(final int index)
    {
        // Only the upper bound is checked here; a null result means the index is past the end of
        // the list.
        if(index >= mTabs.size())
        {
            return null;
        }
        return mTabs.get(index);
    }

    /**
     * 初始化fragment，初始化与fragment的创建分开
     */
    private void initFragment(SearchBaseFragment fragment, int position)
    {
        // instantiateItem calls this for every page it hands out, reused ones included, and
        // returning early keeps an initialized fragment from taking a second model.
        if(fragment.isInited())
        {
            /**
             * 已经初始化好了，不需要重新初始化
             */
            return;
        }
        if(fragment.getSCore() == null)
        {
            /**
             * 如果fragment中没有设置SCore，则为其设置
             */
            fragment.setSCore(mSCore);
        }
        TabBean tab = getTab(position);
        // When no tab exists at this position, the fragment is left uninitialized and never gets
        // the adapter reference.
        if(tab == null)
        {
            mSCore.log().e(LOG_TAG, "initNativeFragment:tab is null");
            return;
        }
        /**
         * fragment分为native和web两种，web的fragment需要先设置url
         */
        if(fragment instanceof SearchNativeFragment)
        {
            fragment.init(obtainParamPack(tab));
        }
        else if(fragment instanceof SearchWebFragment) {
            ((SearchWebFragment) fragment).setUrl(tab.url);
            fragment.init(obtainParamPack(tab));
        }
        // This is reached for any fragment type once the tab exists; a subclass that is neither
        // native nor web gets the adapter but is never initialized.
        fragment.setPagerAdapter(this);
    }

    /**
     * 获得创建的参数
     */
    private BaseSrpParamPack obtainParamPack(final TabBean tab) {
        /**
         * 保证只有一个fragment使用初始model
         */
        BaseSrpParamPack pack;
        String initTab;
        // The initial datasource's tab is read on every call, though it only matters while the
        // initial model is unused.
        initTab = mPageParamPack.modelAdapter.getInitDatasource().getTab();
        if (mIsInitModelUsed) {
            mSCore.log().d(LOG_TAG, "initNativeFragment: init model has been used, create new model");
            pack = createParamPack(true, tab.param);
        } else {
            // The initial model goes to a selected tab when there is at most one tab, the initial
            // datasource names no tab, or it names this tab's param. For example, with tab a
            // selected, tab b not, and an initial tab of b, both tabs get new models and the flag
            // stays false; with an initial tab of a, tab a gets the initial model and b a new one.
            if (tab.isSelected && (mTabs.size() <= 1 || TextUtils
                    .isEmpty(initTab) || TextUtils.equals(initTab, tab.param))) {
                /**
                 * 默认tab，使用初始model
                 */
                mSCore.log().d(LOG_TAG, "initNativeFragment: current tab is default tab, use init model");
                pack = createParamPack(false, tab.param);
                mIsInitModelUsed = true;
            } else {
                /**
                 * 不是默认tab，创建新的model
                 */
                mSCore.log().d(LOG_TAG, "initNativeFragment: init model can be used, but current tab is not default tab, create new model");
                pack = createParamPack(true, tab.param);
            }
        }
        return pack;
    }

    public void clear() {
        // Emptying the tabs and notifying makes the pager recheck each page. getItemPosition then
        // finds no tab at any recorded index and answers POSITION_NONE, so every page is removed.
        mSCore.log().d(LOG_TAG, "clear the pagerAdapter");
        setTabs(null);
        notifyDataSetChanged();
        mSCore.log().d(LOG_TAG, "clear complete");
    }

    @Override
    public int getCount() {
        return mTabs.size();
    }

    /**
     * 获得当前在viewpager中显示的Fragment
     * 注意，无法保证每次返回都不为null，使用时进行判空
     */
    public SearchBaseFragment getCurrentFragment() {
        return mCurrentFragment;
    }

    public int getDefaultTabIndex()
    {
        // Returns -1 when no default tab is set or it is no longer in the list, since indexOf
        // matches by equals.
        return getIndexOfTab(mDefaultTab);
    }

    /**
     * 由n_2调用，创建tab对应的fragment
     */
    @Override
    public Fragment getItem(final int index) {
        // ViewPager only asks for positions below getCount, so the index is in range here.
        TabBean tab = mTabs.get(index);
        if (tab == null) {
            Log.e(LOG_TAG, "getItem tab is null:" + index);
            return null;
        }
        mSCore.log().d(LOG_TAG, "getItem:" + index + "-" + tab.bizName);
        SearchBaseFragment fragment;
        // A tab of type h5 becomes a web page only when a web child page widget is registered;
        // otherwise, as for every other type, a native fragment is used.
        if (TextUtils.equals("h5", tab.type)) {
            ChildPageFactory childPageFactory = mSCore.factory().childPage();
            if (childPageFactory.webChildPageWidget != null) {
                /**
                 * 注册了webChildPageWidget时才使用web的fragment
                 */
                fragment = new SearchWebFragment();
            } else {
                fragment = new SearchNativeFragment();
            }
        } else {
            fragment = new SearchNativeFragment();
        }
        /**
         * 存储参数并保存fragment
         */
        fragment.setSCore(mSCore);
        // The stored index is what getItemPosition reads back when the pager rechecks this
        // fragment.
        fragment.setTabArguments(tab.param, index);
        // The holder keeps each created fragment so that the next adapter's init can remove it.
        mFragmentHolder.saveFragment(fragment);
        return fragment;
    }

    /**
     * 返回值不为POSITION_NONE(-2)时，说明fragment可以复用
     */
    @Override
    public int getItemPosition(Object object) {
        mSCore.log().d(LOG_TAG, "getItemPosition:" + object);
        // Objects that are not search fragments keep their current position.
        if (!(object instanceof SearchBaseFragment)) {
            return POSITION_UNCHANGED;
        }
        int index = ((SearchBaseFragment) object).getTabIndex();
        TabBean tab = getTabBeanByPosition(index);
        if (tab == null) {
            mSCore.log().d(LOG_TAG, "cannot find tabBean by index");
            return POSITION_NONE;
        }
        mSCore.log().d(LOG_TAG, "getItemPosition:index=" + index + " tabBean:" + tab);
        // A page keeps its recorded index while that index is in range, even if a different tab
        // now sits there. For example, after the tabs shrink from 3 to 2, the page recorded at
        // index 2 gets POSITION_NONE and is destroyed, while the pages at 0 and 1 are reused.
        return index;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        TabBean tab = mTabs.get(position);
        if (tab == null) {
            return "默认";
        }
        return tab.showText;
    }

    public TabBean getTab(final int index)
    {
        // Both bounds are checked, so any index outside 0 to count minus 1 gives null.
        if(index < 0 || index >= mTabs.size())
        {
            return null;
        }
        return mTabs.get(index);
    }

    public List<TabBean> getTabs()
    {
        return mTabs;
    }

    public final void init(final BaseSrpParamPack pageParamPack) {
        // The pack must be stored before the pager asks for items, because obtainParamPack reads
        // its model adapter; the saved fragments are removed after that.
        mPageParamPack = pageParamPack;
        clearSavedfragments();
    }

    /**
     * 将item添加到ViewGroup中，并初始化其中的fragment
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        mSCore.log().d(LOG_TAG, "instantiateItem:" + position);
        // super either returns the fragment already held for this position or gets one from
        // getItem with any saved state applied, so the initialization below covers both new and
        // restored fragments.
        Object object = super.instantiateItem(container, position);
        if(object instanceof SearchBaseFragment)
        {
            SearchBaseFragment fragment = (SearchBaseFragment) object;
            initFragment(fragment, position);
        }
        return object;
    }

    public boolean isDefaultTab(String param)
    {
        if(mDefaultTab == null)
        {
            return false;
        }
        return TextUtils.equals(mDefaultTab.param, param);
    }

    /**
     * 必须要实现这个方法
     */
    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        // A page matches a view only when that view is the root view of its search fragment.
        return object instanceof SearchBaseFragment && ((SearchBaseFragment) object)
                .getView() == view;
    }

    /**
     * 当前显示的Fragment发生变化时，通知其tab已切换
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // ViewPager calls this again and again for the same page; the identity check makes
        // onTabChanged fire once per change of the shown fragment, and objects that are not search
        // fragments leave the tracked fragment unchanged.
        if (object != mCurrentFragment) {
            if (object instanceof SearchBaseFragment) {
                mSCore.log().d(LOG_TAG, "setPrimaryItem:" + position);
                mCurrentFragment = (SearchBaseFragment) object;
                mCurrentFragment.onTabChanged();
            }
        }
    }

    /**
     * update datas to the viewpager related to
     */
    public void setTabs(List<TabBean> tabs) {
        // A null argument just leaves the list empty. When several tabs are flagged selected, the
        // last one wins: tabs x, y (selected) and z (selected) make z the default.
        mTabs.clear();
        if (tabs != null) {
            for (final TabBean tab : tabs)
            {
                if(tab.isSelected)
                {
                    mDefaultTab = tab;
                }
                mTabs.add(tab);
            }
        }
        if(mDefaultTab == null && mTabs.size() > 0)
        {
            mDefaultTab = mTabs.get(0);
        }
    }

    public int getIndexOfTab(final String param)
    {
        // Returns the position of the first tab whose param equals the given one, skipping null
        // entries; a null param or no match gives -1.
        if(param == null)
        {
            return -1;
        }
        TabBean tab;
        for (int i=0;i<mTabs.size();i++) {
            tab = mTabs.get(i);
            if(tab != null && TextUtils.equals(param, tab.param))
            {
                return i;
            }
        }
        return -1;
    }
}
