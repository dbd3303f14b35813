/*
 * Inflates the recommendation ViewPager and installs a fresh RcmdPagerAdapter each time the
 * presenter sets up tabs. createView must run before setupViewPager, since it stores the activity
 * and pager. setFragmentHolder must also be called first, because setupViewPager reads the holder
 * without a null check. Page selections are forwarded back to the presenter.
 */
package com.taobao.android.searchbaseframe.business.recommend.viewpager;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.taobao.android.searchbaseframe.R;
import com.taobao.android.searchbaseframe.business.recommend.RcmdFactory;
import com.taobao.android.searchbaseframe.business.recommend.viewpager.adapter.RcmdPagerAdapter;
import com.taobao.android.searchbaseframe.business.recommend.viewpager.fragment.IFragmentHolder;
import com.taobao.android.searchbaseframe.business.recommend.viewpager.ui.RcmdViewPager;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean;
import com.taobao.android.searchbaseframe.widget.AbsView;

import java.util.List;

public class BaseRcmdViewPagerView extends AbsView<RcmdViewPager, IBaseRcmdViewPagerPresenter> implements IBaseRcmdViewPagerView {
    public static final String TAG = "xsearch_rcmd_viewpager";
    public static final Creator<Void, BaseRcmdViewPagerView> CREATOR = new Creator<Void, BaseRcmdViewPagerView>() {
        @NonNull
        @Override
        public BaseRcmdViewPagerView create(Void v) {
            return new BaseRcmdViewPagerView();
        }
    };

    /**
     * Null until the first setupViewPager; the presenter treats null as "pager not built".
     */
    private RcmdPagerAdapter mPagerAdapter;
    private RcmdViewPager mViewPager;
    private Activity mActivity;
    private IFragmentHolder fragmentHolder;

    @Override
    public RcmdPagerAdapter getPagerAdapter() {
        return mPagerAdapter;
    }

    @Override
    public void setFragmentHolder(IFragmentHolder fragmentHolder) {
        this.fragmentHolder = fragmentHolder;
    }

    @Override
    public void setupViewPager(List<TabBean> tabs, BaseSrpParamPack param) {
        FragmentManager fmgr;
        Fragment parentFragment = fragmentHolder.getParent();
        if (parentFragment != null) {
            fmgr = parentFragment.getChildFragmentManager();
        } else {
            FragmentActivity activity = (FragmentActivity) mActivity;
            fmgr = activity.getSupportFragmentManager();
        }
        mPagerAdapter = new RcmdPagerAdapter(fmgr, getCore(), fragmentHolder);
        mPagerAdapter.init(param);
        mViewPager.setAdapter(mPagerAdapter);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                getPresenter().onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Tabs are set after the adapter is attached, and notifyDataSetChanged makes the pager
        // create pages for them.
        mPagerAdapter.setTabs(tabs);
        mPagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void switchTo(int index) {
        // false jumps directly to the page without a smooth scroll.
        mViewPager.setCurrentItem(index, false);
    }

    @Override
    public RcmdViewPager createView(Context context, ViewGroup parent) {
        // Kept for setupViewPager's fallback to the activity's fragment manager.
        mActivity = (Activity) context;
        mViewPager = (RcmdViewPager) LayoutInflater.from(context).inflate(R.layout.libsf_rcmd_viewpager, parent, false);

        RcmdFactory adapter = getCore().factory().rcmd();
        // The limit from the factory is applied only when positive, so zero or a negative value
        // keeps the ViewPager's default.
        int limit = adapter.PAGER_OFFSCREEN_LIMIT;
        if (limit > 0) {
            mViewPager.setOffscreenPageLimit(limit);
        }

        mViewPager.setTag(TAG);
        return mViewPager;
    }

    @Override
    public RcmdViewPager getView() {
        return mViewPager;
    }
}
