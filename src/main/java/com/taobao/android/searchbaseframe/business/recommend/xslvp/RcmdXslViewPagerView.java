/*
 * Builds a vertical layout with a tab container above a pager that can't be swiped, and gives the
 * pager one FrameLayout wrapper per tab. As pages are instantiated, the adapter asks the presenter
 * for each page's content view. It also reports the primary item as the current tab. setPageCount
 * throws away the wrappers and the adapter and creates count fresh empty wrappers.
 * getChildPageContainer indexes into that list, so it works only for indices below the last count.
 */
package com.taobao.android.searchbaseframe.business.recommend.xslvp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.taobao.android.searchbaseframe.widget.AbsView;
import com.taobao.android.searchbaseframe.xsl.page.rtl.RtlUtil;
import com.taobao.android.searchbaseframe.xsl.page.rtl.RtlViewPager;

import java.util.ArrayList;
import java.util.List;

public class RcmdXslViewPagerView extends AbsView<View, RcmdXslViewPagerPresenter> {
    private FrameLayout mTabContainer;
    private RtlViewPager mViewPager;
    private PagerAdapter mPagerAdapter;
    /**
     * One wrapper per tab, where the list index is the tab index. The wrappers survive
     * destroyItem, so a page that is instantiated again reuses the same wrapper.
     */
    private final List<FrameLayout> mChildViews = new ArrayList<>();

    public ViewGroup getChildPageContainer(int index) {
        return mChildViews.get(index);
    }

    public FrameLayout getTabContainer() {
        return mTabContainer;
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    @Override
    public View createView(Context context, @Nullable ViewGroup parent) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        mTabContainer = new FrameLayout(context);
        linearLayout.addView(mTabContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mViewPager = new RtlViewPager(context);
        mPagerAdapter = new ChildPagerAdapter();
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        // Users can't swipe between pages, so page changes have to come from code, such as
        // setCurrentItem.
        mViewPager.setDragEnabled(false);
        linearLayout.addView(mViewPager);

        return linearLayout;
    }

    @Override
    public View getView() {
        // getView returns the pager, while the root built by createView is the outer LinearLayout.
        return mViewPager;
    }

    public void setPageCount(int count, int index) {
        mChildViews.clear();
        // Removes the old wrappers from the pager before the replacement adapter repopulates it.
        mViewPager.removeAllViews();

        // Installing a new adapter makes the pager drop all its cached items, instead of only
        // refreshing the count.
        mPagerAdapter = new ChildPagerAdapter();
        mViewPager.setAdapter(mPagerAdapter);
        for (int i = 0; i < count; i++) {
            FrameLayout container = new FrameLayout(mViewPager.getContext());
            mChildViews.add(container);
        }
        mPagerAdapter.notifyDataSetChanged();
        mViewPager.requestLayout();

        // In LTR layout the pager already shows item 0 after setAdapter. The presenter always
        // passes 0, so in practice this call runs only when RtlUtil reports RTL, and it jumps
        // without animation.
        if(count > 0 && (RtlUtil.isRtl() || index > 0)) {
            mViewPager.setCurrentItem(index,false);
        }

    }

    public class ChildPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mChildViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return o == view;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // A null object means no page is current, for example when the adapter is empty, so
            // the presenter is not notified.
            if (object == null) {
                return;
            }
            getPresenter().onTabChangedTo(position);

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            FrameLayout layout = mChildViews.get(position);
            // Returns the cached page view or creates and caches a new one, binding it if this
            // position is already the current tab.
            View pageView = getPresenter().ensureChildPageView(position);
            layout.addView(pageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(layout);
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            FrameLayout element = (FrameLayout) object;
            // Detaching the page view here allows it to be added again on the next
            // instantiateItem. The list widget itself stays cached in the presenter.
            element.removeAllViews();
            container.removeView(element);
        }
    }
}
