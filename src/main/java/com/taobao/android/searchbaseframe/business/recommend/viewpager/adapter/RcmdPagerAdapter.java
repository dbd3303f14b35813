/*
 * Builds one recommendation tab fragment per TabBean and feeds them to a ViewPager through
 * FragmentStatePagerAdapter. The tab list and the default tab come from setTabs. The shared page
 * parameters come from init, which also removes fragments left over from an earlier instance.
 * ViewPager calls getItem to create a bare fragment that carries only its tab arguments, then
 * instantiateItem wires it up: SCore, a BaseSrpParamPack and a back-reference to this adapter. The
 * initial model from the page's param pack goes to at most one tab, the default one; every other
 * tab gets a newly created model. The fragment passed to setPrimaryItem is tracked as the current
 * fragment and told when the tab changes.
 */
package com.taobao.android.searchbaseframe.business.recommend.viewpager.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.business.recommend.viewpager.fragment.IFragmentHolder;
import com.taobao.android.searchbaseframe.business.recommend.viewpager.fragment.RcmdBaseFragment;
import com.taobao.android.searchbaseframe.business.recommend.viewpager.fragment.RcmdNativeFragment;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean;
import com.taobao.android.searchbaseframe.util.SearchLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐tab的adapter
 */
public final class RcmdPagerAdapter extends FragmentStatePagerAdapter {
    private static final String LOG_TAG = "RcmdPagerAdapter";

    private SCore mSCore;
    private final FragmentManager mFragmentManager;
    @NonNull
    private IFragmentHolder mFragmentHolder;

    /**
     * Shared with every fragment through setPagerAdapter: while false, RcmdBaseFragment.doLazyLoad
     * only lets the default tab load, and the first successful load sets it to true.
     */
    public boolean mIsFirstLazyLoadCompleted;

    /**
     * Mirrors the order of the pager's pages, so a fragment's saved tab index maps straight into
     * this list.
     */
    private final List<TabBean> mTabs = new ArrayList<>();
    /**
     * Set the first time a tab is handed the page's initial model, so no later tab gets the same
     * model.
     */
    private boolean mIsInitModelUsed = false;
    private TabBean mDefaultTab;

    private RcmdBaseFragment mCurrentFragment;

    private BaseSrpParamPack mPageParamPack;

    private RecyclerView.RecycledViewPool mRecycledViewPool;

    public RcmdPagerAdapter(FragmentManager fm, SCore sCore, @NonNull IFragmentHolder fragmentHolder) {
        super(fm);

        this.mFragmentManager = fm;
        this.mSCore = sCore;
        this.mFragmentHolder = fragmentHolder;
    }

    /**
     * fragment可能会因为内存不足的原因被系统回收掉，下次打开需要清除掉前一次的所有保存的fragments
     */
    private void clearSavedfragments() {
        // Copied into a new list so that adding the manager's fragments below does not change the
        // holder's own list.
        List<Fragment> fragments = new ArrayList<>(mFragmentHolder.getFragments());
        SearchLog.logD(LOG_TAG, "holded fragments count is " + fragments.size());

        List<Fragment> addedFragments = mFragmentManager.getFragments();
        if (addedFragments != null) {
            SearchLog.logD(LOG_TAG, "added fragments count is " + addedFragments.size());
        }
        // If the holder saved nothing, for example after the system recreated the fragments, every
        // fragment the manager already has attached is removed instead.
        if (fragments.size() == 0 && addedFragments != null) {
            fragments.addAll(addedFragments);
        }

        FragmentTransaction ft = mFragmentManager.beginTransaction();
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                SearchLog.logD(LOG_TAG, "remove fragment");
                ft.remove(fragment);
            } else {
                SearchLog.logD(LOG_TAG, "fragment is null");
            }
        }

        ft.commit();

        // The holder is cleared only after the removals are committed, so it keeps no references
        // to the detached fragments.
        mFragmentHolder.clearFragments();
    }

    /**
     * With autoCreate the model creator builds a fresh widget model from the tab param. Without
     * it, the page's existing model adapter is reused as is. Activity and parent always come from
     * the pack passed to init, so init must run first.
     */
    private BaseSrpParamPack createParamPack(boolean autoCreate, String param) {
        WidgetModelAdapter newModelAdapter;
        if (autoCreate) {
            newModelAdapter = mPageParamPack.modelAdapter.getModelCreator().createWidgetModel(param);
        } else {
            newModelAdapter = mPageParamPack.modelAdapter;
        }

        return new BaseSrpParamPack(
                mPageParamPack.activity,
                mPageParamPack.parent,
                newModelAdapter);
    }

    private int getIndexOfTab(TabBean tab) {
        if (tab == null) {
            return -1;
        }

        return mTabs.indexOf(tab);
    }

    private TabBean getTabBeanByPosition(int position) {

        // Only the upper bound is checked, so an index past the end of the list returns null
        // instead of throwing.
        if (position >= mTabs.size()) {
            return null;
        }

        return mTabs.get(position);
    }

    /**
     * Runs every time ViewPager instantiates the item, but returns early once the fragment has
     * been initialised. This stops a fragment kept by the FragmentManager from building its widget
     * twice. Only RcmdNativeFragment receives a param pack here.
     */
    private void initFragment(RcmdBaseFragment fragment, int position) {
        if (fragment.isInited()) {
            return;
        }

        if (fragment.getSCore() == null) {
            fragment.setSCore(mSCore);
        }

        TabBean tab = getTab(position);
        if (tab == null) {
            mSCore.log().e(LOG_TAG, "initNativeFragment:tab is null");
            return;
        }

        if (fragment instanceof RcmdNativeFragment) {
            fragment.init(obtainParamPack(tab));
        }

        fragment.setPagerAdapter(this);
    }

    private BaseSrpParamPack obtainParamPack(TabBean tab){
        // 获取初始数据源的tab参数，用来决定是否复用初始化模型
        String savedTabParam = mPageParamPack.modelAdapter.getInitDatasource().getTab();

        // 初始化模型只能被使用一次
        BaseSrpParamPack result = null;
        // Example: the tabs are "a", "b" and "c", the saved tab param is "b", and "b" is selected.
        // Tab "b" gets the initial model and sets the flag. Tabs "a" and "c" then get new models,
        // whatever order they are created in.
        if (mIsInitModelUsed) { // 初始化模型被使用过了
            mSCore.log().d(LOG_TAG, "initNativeFragment: init model has been used, create new model");
            result = createParamPack(true, tab.param);
        } else { // 初始模型可以被使用
            // 如果当前tab是默认tab，则使用初始模型；如果非默认tab，则新建模型

            // 初始数据源的tab参数为空，或者要创建的tab参数和它相同，则当前tab为默认tab，可以使用初始化模型
            if ((tab.isSelected &&
                    (mTabs.size() <= 1 || TextUtils.isEmpty(savedTabParam) || TextUtils.equals(savedTabParam, tab.param)))) {
                mSCore.log().d(LOG_TAG, "initNativeFragment: current tab is default tab, use init model");
                result = createParamPack(false, tab.param);
                mIsInitModelUsed = true;
            } else { // 非默认tab
                mSCore.log().d(LOG_TAG, "initNativeFragment: init model can be used, but current tab is not default tab, create new model");
                result = createParamPack(true, tab.param);
            }
        }

        return result;
    }

    /**
     * 清空tab并通知刷新
     */
    public void clear() {
        mSCore.log().d(LOG_TAG, "clear the pagerAdapter");

        // With no tabs, getCount becomes 0, and notifyDataSetChanged makes getItemPosition return
        // POSITION_NONE for every existing fragment, so the pager drops them all.
        setTabs(null);
        notifyDataSetChanged();

        mSCore.log().d(LOG_TAG, "clear complete");
    }

    @Override
    public int getCount() {
        return mTabs.size();
    }

    public RcmdBaseFragment getCurrentFragment() {
        return mCurrentFragment;
    }

    /**
     * 获取默认tab&默认展示tab的index
     */
    public int getDefaultTabIndex() {
        return getIndexOfTab(mDefaultTab);
    }

    @Override
    public Fragment getItem(int i) {
        // mTabs.get throws for an index out of range, so only a null entry inside the list reaches
        // the null branch below.
        final TabBean tab = mTabs.get(i);
        if (tab == null) {
            Log.e(LOG_TAG, "getItem tab is null:" + i);
            return null;
        }

        mSCore.log().d(LOG_TAG, "getItem:" + i + "-" + tab.bizName);

        RcmdBaseFragment fragment;

        // Every tab currently gets a RcmdNativeFragment. The holder keeps it so that
        // clearSavedfragments can remove it later.
        fragment = new RcmdNativeFragment();

        fragment.setSCore(mSCore);
        fragment.setTabArguments(tab.param, i);

        mFragmentHolder.saveFragment(fragment);

        return fragment;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        mSCore.log().d(LOG_TAG, "getItemPosition:" + object);

        if (!(object instanceof RcmdBaseFragment)) {
            return POSITION_UNCHANGED;
        }

        RcmdBaseFragment fragment = (RcmdBaseFragment) object;

        // The index comes from the fragment's own arguments, not from a lookup. A fragment keeps
        // its page as long as the list still has a tab at that index, even if that tab has
        // changed. It gets POSITION_NONE only when the list has become shorter than its index.
        int oldIndex = fragment.getTabIndex();
        TabBean oldTabBean =
                getTabBeanByPosition(oldIndex);
        if (oldTabBean == null) {
            mSCore.log().d(LOG_TAG, "cannot find tabBean by index");
            return POSITION_NONE;
        }

        mSCore.log().d(LOG_TAG, "getItemPosition:index=" + oldIndex + " tabBean:" + oldTabBean);

        return oldIndex;
    }

    @Override
    public CharSequence getPageTitle(int i) {
        // Falls back to a fixed title when the entry at this index is null.
        final TabBean tab = mTabs.get(i);
        if (tab == null) {
            return "默认";
        }

        return tab.showText;
    }

    public TabBean getTab(int position) {
        if (position >= 0 && position < mTabs.size()) {
            return mTabs.get(position);
        }
        return null;
    }

    public List<TabBean> getTabs() {
        return mTabs;
    }

    public final void init(BaseSrpParamPack paramPack) {
        this.mPageParamPack = paramPack;

        // 初始化工作，这里清除已经存在的fragments
        clearSavedfragments();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        mSCore.log().d(LOG_TAG, "instantiateItem:" + position);

        // The super call either returns the fragment the manager restored or calls getItem.
        // Initialisation happens in both cases, because a restored fragment has lost its SCore,
        // model and adapter reference.
        Object obj = super.instantiateItem(container, position);
        // 实例化fragment出来后，马上进行各种初始化工作

        if (obj instanceof RcmdBaseFragment) {
            RcmdBaseFragment fragment = (RcmdBaseFragment) obj;
            initFragment(fragment, position);
        }

        return obj;
    }

    /**
     * 用来判断一个tab是否是默认tab
     */
    public boolean isDefaultTab(String tabParam) {
        if (mDefaultTab == null) {
            return false;
        }

        // Matched by tab param. Before setTabs has found a default, no tab counts as the default.
        return TextUtils.equals(mDefaultTab.param, tabParam);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Required by the pager: a page belongs to a fragment only when it is that fragment's root
        // view.
        return (object instanceof RcmdBaseFragment)
                && ((RcmdBaseFragment) object).getView() == view;
    }

    public void onPageSelected(int position) {
    }


    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // onTabChanged fires only when a different fragment becomes primary, not on every call
        // ViewPager makes for the same page.
        if (object != mCurrentFragment) {
            if (object instanceof RcmdBaseFragment) {
                mSCore.log().d(LOG_TAG, "setPrimaryItem:" + position);
                mCurrentFragment = (RcmdBaseFragment) object;
                mCurrentFragment.onTabChanged();
            }
        }
    }

    /**
     * When more than one tab is selected, the last selected one becomes the default. When none is
     * selected, the first tab is used. A null argument leaves the list empty and keeps the
     * previous default tab.
     */
    public void setTabs(List<TabBean> tabs) {
        mTabs.clear();

        // 先确定默认tab
        if (tabs != null) {
            for (TabBean tab : tabs) {
                if (tab.isSelected) {
                    mDefaultTab = tab;
                }

                mTabs.add(tab);
            }
        }

        if (mDefaultTab == null && mTabs.size() > 0) {
            mDefaultTab = mTabs.get(0);
        }
    }

    /**
     * 获取一个tab的index
     *
     * @return -1：表示失败
     */
    public int getIndexOfTab(String tabParam) {
        // Unlike the private TabBean overload, this one matches by param and skips null entries.
        // The first matching tab wins.
        if (tabParam == null) {
            return -1;
        }

        for (int i = 0; i < mTabs.size(); i++) {
            TabBean tab = mTabs.get(i);
            if (tab == null) {
                continue;
            }
            if (TextUtils.equals(tabParam, tab.param)) {
                return i;
            }
        }

        return -1;
    }
}
