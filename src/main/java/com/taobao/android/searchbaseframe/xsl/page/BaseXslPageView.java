/*
 * Builds the page's view tree: a root FrameLayout stacks a background view under an XslPageLayout,
 * whose top and tab wrappers each hold a vertical LinearLayout for headers and whose ViewPager
 * shows one FrameLayout per tab. The inner ChildPagerAdapter pulls child page views and
 * RecyclerViews from the presenter on demand, attaches each RecyclerView to the layout and reports
 * the primary page back. Offset changes from the layout move the background and are forwarded to
 * the presenter, and most other methods delegate to the XslPageLayout or the background view.
 */
package com.taobao.android.searchbaseframe.xsl.page;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.taobao.android.searchbaseframe.util.ParseUtil;
import com.taobao.android.searchbaseframe.widget.AbsView;
import com.taobao.android.searchbaseframe.xsl.page.rtl.RtlUtil;
import com.taobao.android.searchbaseframe.xsl.page.uikit.IXslBackgroundView;
import com.taobao.android.searchbaseframe.xsl.page.uikit.XslBackgroundView;
import com.taobao.android.searchbaseframe.xsl.page.uikit.XslPageLayout;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class BaseXslPageView extends AbsView<FrameLayout, IBaseXslPagePresenter> implements IBaseXslPageView, XslPageLayout.OnOffsetChangedCallback {

    private PagerAdapter mPagerAdapter;

    private FrameLayout mRoot;
    private IXslBackgroundView mBgView;
    private XslPageLayout mXslPageLayout;
    private LinearLayout mTopContainer,mTabContainer;
    /**
     * One container per tab, kept for reuse by the adapter; each setPageCount call appends
     * tabCount more.
     */
    private List<FrameLayout> mChildViews = new ArrayList<>();
    /**
     * Kept so a drag state set before createView is applied when the pager exists.
     */
    private boolean mDisable = false;
    /**
     * Kept so createView can reapply a color set earlier.
     */
    private String mListBgColor = null;

    @Override
    public void addViewInFrame(View v) {
        mRoot.addView(v);
    }

    public IXslBackgroundView createBgView(Context context) {
        return new XslBackgroundView(context);
    }

    @Override
    public void enablePaddingColor() {
        mXslPageLayout.setTopBackground(0x88CA5700);
        mXslPageLayout.setTabBackground(0x88FDF400);
    }

    @Override
    public ViewGroup getChildPageContainer(int pos) {
        return (ViewGroup) mChildViews.get(pos);
    }

    @Override
    public ViewGroup getTabContainer() {
        return mTabContainer;
    }

    @Override
    public ViewGroup getTopContainer() {
        return mTopContainer;
    }

    @Override
    public int getViewPagerBottom() {
        int bottomOffset = mXslPageLayout.getBottomOffset();
        // With view pager height 1000, bottom offset 300, trans height 50 and tab height 80 this
        // returns 1000 - (300 - 50 - 80) = 830.
        return mXslPageLayout.getViewPagerHeight() - (bottomOffset - mXslPageLayout.getTransHeight() - mXslPageLayout.getTabHeight());
    }

    @Override
    public void gotoFold() {
        if (mXslPageLayout != null)
            mXslPageLayout.gotoFold();
    }

    @Override
    public void gotoTop() {
        if (mXslPageLayout != null)
            mXslPageLayout.gotoTop();
    }

    @Override
    public boolean isReachBottom() {
        return mXslPageLayout.isReachBottom();
    }

    @Override
    public boolean isReachTop() {
        return mXslPageLayout.isReachTop();
    }

    @Override
    public void onOffsetChanged(int offset, int prevOffset, int pinTop, int pinBottom, int foldOffset, int transHeight, int tabTop, int tabHeight, int contentTop, int contentHeight) {
        // The second argument is how far pinTop exceeds foldOffset, never negative; the third is
        // the raw difference. pinTop 200 with fold 150 gives 50 and 50, while pinTop 100 gives 0
        // and -50.
        mBgView.offsetTo(offset, Math.max(pinTop, foldOffset) - foldOffset, pinTop - foldOffset);
        getPresenter().onHeaderOffsetChanged(offset, prevOffset, pinTop, pinBottom, foldOffset, transHeight, tabTop, tabHeight, contentTop, contentHeight);
    }

    @Override
    public void pinFold() {
        if (mXslPageLayout != null)
            mXslPageLayout.pinFold();
    }

    @Override
    public void setBackgroundAnimate(boolean animate) {
        mBgView.setBgAnimation(animate);
    }

    @Override
    public void setBackgroundImage(String path) {
        mBgView.setImageUrl(path);
    }

    @Override
    public void setBackgroundImageResource(String id) {
        mBgView.setResource(id);
    }

    @Override
    public void setDisableDrag(boolean disable) {
        mDisable = disable;
        if (mXslPageLayout != null) {
            mXslPageLayout.getViewPager().setDragEnabled(!disable);
        }
    }

    @Override
    public void setListBgColor(String color) {
        mListBgColor = color;
        // An empty color, or one ParseUtil cannot parse, leaves the pager transparent.
        if (!TextUtils.isEmpty(color))
            mXslPageLayout.getViewPager().setBackgroundColor(ParseUtil.parseColor(color, Color.TRANSPARENT));
        else
            mXslPageLayout.getViewPager().setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void setPageCount(int tabCount, int defaultIndex) {
        for (int i = 0; i < tabCount; i++) {
            FrameLayout child = new FrameLayout(mRoot.getContext());
            mChildViews.add(child);
        }
        // The adapter is notified after the containers are added so getCount sees the new size.
        mPagerAdapter.notifyDataSetChanged();
        mXslPageLayout.getViewPager().requestLayout();
        // Jumps only for RTL layouts, even at index 0, or for a non-zero default; otherwise the
        // pager stays on its first item.
        if (tabCount > 0 && (RtlUtil.isRtl() || defaultIndex > 0)) {
            mXslPageLayout.setCurrentItem(defaultIndex, false);
        }
    }

    @Override
    public void setTopPaddings(int padding, int paddingBottom) {
        mXslPageLayout.setTopPaddings(padding, paddingBottom);
    }

    @Override
    public void setTransHeight(int transHeight) {
        mXslPageLayout.setTransHeight(transHeight);
    }

    @Override
    public void switchToTab(int pos, boolean force) {
        mXslPageLayout.setCurrentItem(pos,  force);
    }


    @Override
    public FrameLayout createView(Context context, ViewGroup container) {
        mXslPageLayout = new XslPageLayout(context);
        mTopContainer = new LinearLayout(context);
        mTopContainer.setOrientation(LinearLayout.VERTICAL);
        // The RecyclerView.LayoutParams names only supply the MATCH_PARENT and WRAP_CONTENT sizes
        // for addView.
        mXslPageLayout.getTopWrapper().addView(mTopContainer, RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        mTabContainer = new LinearLayout(context);
        mTabContainer.setOrientation(LinearLayout.VERTICAL);
        mXslPageLayout.getTabWrapper().addView(mTabContainer, RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);

        // createBgView is public so a subclass can supply its own background, but the result must
        // also be a View for this cast.
        mBgView = createBgView(context);
        View bgView = (View) mBgView;
        mRoot = new FrameLayout(context);
        // Added before the page layout so the background is drawn beneath it.
        mRoot.addView(bgView, RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
        mRoot.addView(mXslPageLayout, RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
        mRoot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mPagerAdapter = new ChildPagerAdapter();
        mXslPageLayout.getViewPager().setAdapter(mPagerAdapter);
        // Applies the drag state and list color that may have been set before the view existed.
        mXslPageLayout.getViewPager().setDragEnabled(!mDisable);
        setListBgColor(mListBgColor);
        mXslPageLayout.setCallback(this);
        mXslPageLayout.setVPCallback(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
                // ignore
            }

            @Override
            public void onPageSelected(int position) {
                // Only page selection is forwarded; the presenter turns it into a TabSelected
                // event.
                getPresenter().onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // ignore
            }
        });
        return mRoot;
    }

    @Override
    public FrameLayout getView() {
        return mRoot;
    }

    @Override
    public void gotoFold(boolean animate) {
        if (mXslPageLayout != null) {
            mXslPageLayout.gotoFold(animate);
        }
    }

    @Override
    public void gotoTop(boolean animate) {
        if (mXslPageLayout != null) {
            mXslPageLayout.gotoTop(animate);
        }
    }

    public class ChildPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            FrameLayout childView = (FrameLayout) object;
            // A view can have only one parent, so the child page view is detached here and can be
            // added again by instantiateItem; the FrameLayout itself stays in mChildViews.
            childView.removeAllViews();
            container.removeView(childView);
        }

        @Override
        public int getCount() {
            return mChildViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            FrameLayout childView = mChildViews.get(position);
            // ensureChildPageView must run first, because getChildPageRecyclerView reads the
            // widget it caches.
            View v = getPresenter().ensureChildPageView(position);
            RecyclerView recyclerView = getPresenter().getChildPageRecyclerView(position);
            mXslPageLayout.attachRecyclerView(position, recyclerView);
            childView.addView(v, RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
            container.addView(childView);
            return childView;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // The adapter's page objects are the FrameLayout containers themselves.
            return o == view;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // Runs on every setPrimaryItem call, so the presenter sees repeats of the same
            // position and ignores them once a tab is entered.
            if (object == null) return;
            mXslPageLayout.setCurrent(position);
            getPresenter().onTabChangedTo(position);
        }
    }
}
