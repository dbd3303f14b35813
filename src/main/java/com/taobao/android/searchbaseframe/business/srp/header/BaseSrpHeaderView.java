/*
 * Android view for the search result header, built from a layout that holds one container each for
 * the search bar, loading, fold, tab, half sticky and sticky content, plus an optional scene mask.
 * createView inflates the root and then findAllViews looks up each container and applies colors,
 * elevation and auto snap from the header config. The presenter and widget fill these containers
 * through the add, remove, clear and set methods. The search bar can sit in its own container or,
 * in standalone mode, be moved next to the header, which is then pushed down by the bar's height.
 */
package com.taobao.android.searchbaseframe.business.srp.header;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.R;
import com.taobao.android.searchbaseframe.business.srp.header.uikit.SearchAppBarLayout;
import com.taobao.android.searchbaseframe.uikit.appbar.SlideFrameLayout;
import com.taobao.android.searchbaseframe.util.ViewUtil;
import com.taobao.android.searchbaseframe.widget.AbsView;

public class BaseSrpHeaderView extends AbsView<SearchAppBarLayout, IBaseSrpHeaderPresenter> implements IBaseSrpHeaderView {
    public SearchAppBarLayout mBarLayout;
    private FrameLayout mSearchBarContainer;
    private FrameLayout mLoadingContainer;
    private LinearLayout mFolderContainer;
    private FrameLayout mTabContainer;
    private LinearLayout mHalfStickyContainer;
    private LinearLayout mStickyContainer;
    private View mSceneLayerMask;

    /**
     * Read only in findAllViews, so it has to be set before createView runs.
     */
    private boolean mStickySearchBar = false;
    /**
     * Read by setSearchBar, so it has to be set before the search bar view is added; the header
     * widget sets it before creating the search bar.
     */
    private boolean mStandaloneSearchBar = false;

    @Override
    public void addHeaderLayoutListener(View.OnLayoutChangeListener mListener) {
        mBarLayout.addOnLayoutChangeListener(mListener);
    }

    @Override
    public void addLoading(View view) {
        mLoadingContainer.addView(view);
    }

    @Override
    public void addToFold(View view, int index) {
        mFolderContainer.addView(view);
    }

    @Override
    public void addToHalfSticky(View view, int index) {
        mHalfStickyContainer.addView(view);
    }

    @Override
    public void addToSticky(View view, int index) {
        mStickyContainer.addView(view);
    }

    @Override
    public void bindPartner(SearchAppBarLayout.AppBarPartner partner) {
        mBarLayout.setPartner(partner);
    }

    @Override
    public void clearFold() {
        mFolderContainer.removeAllViews();
    }

    @Override
    public void clearHalfSticky() {
        mHalfStickyContainer.removeAllViews();
    }

    @Override
    public void clearSticky() {
        mStickyContainer.removeAllViews();
    }

    /**
     * Offset 0 shows the whole header.
     */
    @Override
    public void expandAll() {
        mBarLayout.setOffset(0);
    }

    /**
     * Requires mBarLayout to be inflated already. Every color, elevation and auto snap value comes
     * from the header config.
     */
    public void findAllViews() {
        mBarLayout.setAutoSnap(getCore().config().header().AUTO_SNAP);

        mSearchBarContainer = mBarLayout.findViewById(R.id.libsf_srp_header_searchbar_container);
        ViewUtil.setBackgroundColor(mSearchBarContainer, getCore().config().header().SEARCH_BAR_BACKGROUND);
        // Level 2 on the search bar container's SlideFrameLayout params is what marks it as
        // sticky.
        if (mStickySearchBar) {
            ((SlideFrameLayout.LayoutParams) mSearchBarContainer.getLayoutParams()).level = 2;
        }

        mLoadingContainer = mBarLayout.findViewById(R.id.libsf_srp_header_loading_container);
        ViewUtil.setBackgroundColor(mLoadingContainer, getCore().config().header().LOADING_BACKGROUND);

        mFolderContainer = mBarLayout.findViewById(R.id.libsf_srp_header_fold_container);
        ViewUtil.setBackgroundColor(mFolderContainer, getCore().config().header().FOLD_BACKGROUND);

        mTabContainer = mBarLayout.findViewById(R.id.libsf_srp_header_tab_container);

        mHalfStickyContainer = mBarLayout.findViewById(R.id.libsf_srp_header_half_sticky_container);
        ViewUtil.setBackgroundColor(mHalfStickyContainer, getCore().config().header().HALF_STICKY_BACKGROUND);

        mStickyContainer = mBarLayout.findViewById(R.id.libsf_srp_header_sticky_container);
        ViewUtil.setBackgroundColor(mStickyContainer, getCore().config().header().STICKY_BACKGROUND);

        // View elevation only exists from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBarLayout.setElevation(getCore().config().header().ELEVATION);
        }
        // findViewById gives null when the inflated layout has no scene mask, which is why
        // getSceneLayerMask may return null.
        mSceneLayerMask = mBarLayout.findViewById(R.id.libsf_srp_header_scene_mask);

        ViewUtil.setBackgroundColor(mBarLayout, getCore().config().header().HEADER_BACKGROUND);
    }

    @Override
    public SearchAppBarLayout getAppBarLayout() {
        return mBarLayout;
    }

    @Override
    public ViewGroup getFolderContainer() {
        return mFolderContainer;
    }

    @Override
    public ViewGroup getHalfStickyContainer() {
        return mHalfStickyContainer;
    }

    @Override
    public ViewGroup getLoadingContainer() {
        return mLoadingContainer;
    }

    @Nullable
    @Override
    public View getSceneLayerMask() {
        return mSceneLayerMask;
    }

    @Override
    public ViewGroup getSearchBarConainer() {
        return mSearchBarContainer;
    }

    @Override
    public ViewGroup getStickyContainer() {
        return mStickyContainer;
    }

    @Override
    public ViewGroup getTabContainer() {
        return mTabContainer;
    }

    @Override
    public void removeFold(View view) {
        mFolderContainer.removeView(view);
    }

    @Override
    public void removeHalfSticky(View view) {
        mHalfStickyContainer.removeView(view);
    }

    @Override
    public void removeLoading(View view) {
        mLoadingContainer.removeView(view);
    }

    public void removeSearchBar() {
        mSearchBarContainer.removeAllViews();
    }

    @Override
    public void removeSticky(View view) {
        mStickyContainer.removeView(view);
    }

    /**
     * Subclasses override this to inflate another header layout; it must return a
     * SearchAppBarLayout that has the same container ids, since findAllViews looks them up. The
     * root is not attached to parent here.
     */
    public SearchAppBarLayout renderRootView(Context context, ViewGroup parent) {
        return (SearchAppBarLayout) LayoutInflater.from(context).inflate(R.layout.libsf_srp_header, parent, false);
    }

    /**
     * In standalone mode the bar is taken out of its current parent and added to the header's own
     * parent. On each of its layouts the header is moved down by the bar's measured height, e.g. a
     * 56 px bar gives the header a translation of 56. Otherwise the search bar container keeps at
     * most one view, and null just empties it.
     */
    @Override
    public void setSearchBar(View view) {
        if (mStandaloneSearchBar) {
            ViewUtil.removeFromParent(view);
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    getView().setTranslationY(v.getMeasuredHeight());
                }
            });
            ((ViewGroup) getView().getParent()).addView(view);
        } else {
            mSearchBarContainer.removeAllViews();
            if (view != null) {
                mSearchBarContainer.addView(view);
            }
        }
    }

    /**
     * Moves the whole header down by the given height, the same effect the standalone search bar's
     * layout listener has.
     */
    @Override
    public void setSearchBarHeight(int height) {
        mBarLayout.setTranslationY(height);
    }

    @Override
    public void setStandaloneSearchBar(boolean standalone) {
        mStandaloneSearchBar = standalone;
        // The flag is kept even before the view exists, and is also passed to the app bar once it
        // does.
        if (getView() != null) {
            getView().setStandaloneSearchBar(standalone);
        }
    }

    @Override
    public void setStickySearchBar(boolean sticky) {
        mStickySearchBar = sticky;
    }

    @Override
    public void setTab(View view) {
        mTabContainer.removeAllViews();
        if (view != null) {
            mTabContainer.addView(view);
        }
    }

    /**
     * Inflates first because findAllViews looks up every container inside mBarLayout.
     */
    @Override
    public SearchAppBarLayout createView(Context context, ViewGroup parent) {
        mBarLayout = renderRootView(context, parent);
        findAllViews();
        return mBarLayout;
    }

    @Override
    public SearchAppBarLayout getView() {
        return mBarLayout;
    }
}
