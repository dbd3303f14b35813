/*
 * Owns the ViewPager for the search result page and the adapter behind it. createView inflates the
 * pager and remembers the hosting activity. setupViewPager later builds a fresh adapter from that
 * activity's support fragment manager and the fragment holder set beforehand, and switchTo moves
 * the pager without animation.
 */
package com.taobao.android.searchbaseframe.business.srp.viewpager;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.taobao.android.searchbaseframe.R;
import com.taobao.android.searchbaseframe.business.srp.viewpager.adapter.SearchPagerAdapter;
import com.taobao.android.searchbaseframe.business.srp.viewpager.fragment.IFragmentHolder;
import com.taobao.android.searchbaseframe.business.srp.viewpager.uikit.SearchViewPager;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean;
import com.taobao.android.searchbaseframe.widget.AbsView;

import java.util.List;

public class BaseSrpViewPagerView extends AbsView<SearchViewPager, IBaseSrpViewPagerPresenter>
        implements IBaseSrpViewPagerView
{
    public static final Creator<Void, BaseSrpViewPagerView> CREATOR = new Creator<Void, BaseSrpViewPagerView>()
    {
        @NonNull
        @Override
        public BaseSrpViewPagerView create(final Void param) {
            return new BaseSrpViewPagerView();
        }
    };

    /**
     * Replaced on every setupViewPager call, and null until the first call.
     */
    private SearchPagerAdapter mPagerAdapter;
    private SearchViewPager mViewPager;
    /**
     * Taken from the context in createView and later cast to FragmentActivity, so the hosting
     * context must be a FragmentActivity.
     */
    private Activity mActivity;
    /**
     * Must be set before setupViewPager, because the adapter's init reads the saved fragments from
     * it.
     */
    private IFragmentHolder fragmentHolder;

    public BaseSrpViewPagerView()
    {
    }

    @Override
    public SearchPagerAdapter getPagerAdapter() {
        return mPagerAdapter;
    }

    @Override
    public void setFragmentHolder(IFragmentHolder fragmentHolder) {
        this.fragmentHolder = fragmentHolder;
    }

    @Override
    public void setupViewPager(
            final List<TabBean> tabs,
            final BaseSrpParamPack param) {
        mPagerAdapter = new SearchPagerAdapter(
                ((FragmentActivity) mActivity).getSupportFragmentManager(), getCore(),
                fragmentHolder);
        // init runs before setAdapter, so fragments saved by an earlier adapter are removed and
        // the page parameters are in place before the pager asks for any item.
        mPagerAdapter.init(param);
        mViewPager.setAdapter(mPagerAdapter);
        // The tabs are filled after the adapter is attached, so notifyDataSetChanged must tell the
        // pager that its count has changed from zero; ViewPager throws when an adapter's count
        // changes without this call.
        mPagerAdapter.setTabs(tabs);
        mPagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void switchTo(final int index) {
        // Passing false jumps straight to the page without the scroll animation.
        mViewPager.setCurrentItem(index, false);
    }

    @Override
    public SearchViewPager createView(final Context context, final ViewGroup container) {
        mActivity = (Activity) context;
        mViewPager = (SearchViewPager) LayoutInflater.from(context)
                .inflate(R.layout.libsf_srp_viewpager, container, false);
        int OFF_SCREEN_LIMIT = getCore().config().page()
                .PAGER_OFFSCREEN_LIMIT;
        // A limit of zero or less leaves the ViewPager's own default in place.
        if (OFF_SCREEN_LIMIT > 0) {
            mViewPager.setOffscreenPageLimit(OFF_SCREEN_LIMIT);
        }
        return mViewPager;
    }

    @Override
    public SearchViewPager getView() {
        return mViewPager;
    }
}
