/*
 * Builds the search result list view by inflating a RelativeLayout root, preparing its
 * PartnerRecyclerView with fling, pre-request and scroll-trigger values from the list config, and
 * exposing that recycler as the app bar partner. Blank header space above the list is applied
 * either as root padding or as the recycler's blank height, depending on whether the blank view is
 * invisible. Decorations, bounds and the waterfall gap all come from the core's list config.
 */
package com.taobao.android.searchbaseframe.business.srp.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.R;
import com.taobao.android.searchbaseframe.business.common.list.BaseListView;
import com.taobao.android.searchbaseframe.business.srp.header.uikit.SearchAppBarLayout;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.util.SearchDensityUtil;
import com.taobao.android.searchbaseframe.util.ViewUtil;

public class BaseSrpListView extends BaseListView<RelativeLayout, IBaseSrpListPresenter> implements IBaseSrpListView{
    private static final String TAG = "BaseSrpListView";
    /**
     * Default waterfall gap: 6dp converted to pixels for the device density.
     */
    public static final int WFGAP_DEFAULT = SearchDensityUtil.dip2px(6.0f);
    private RelativeLayout mRoot;

    @Override
    @NonNull
    public SearchAppBarLayout.AppBarPartner getAppBarPartner() {
        // Returns the recycler itself, so a header bound to this partner follows the list's
        // scroll.
        return mRecycler;
    }

    /**
     * 获得占位大小
     */
    @Override
    public int getBlankHeight() {
        return mRecycler.getBlankHeight();
    }

    @Override
    public RecyclerView.ItemDecoration getDecoration(int itemType) {
        return getCore().config().list().STYLE_PROVIDER.getDecoration(itemType, getPresenter().getDatasource());
    }

    @Override
    public int getWaterfallGap() {
        return getCore().config().list().WATERFALL_GAP;
    }

    @Override
    public void setBlankHeaderHeight(int height) {
        // When the blank view is invisible, the header space becomes top padding on the root and
        // the blank item gets zero height, so the list starts below the header. Otherwise the root
        // has no padding and the blank item inside the list takes the height and scrolls with the
        // content. For example, height 120 gives padding 120 and blank 0 in the first case.
        if (mRecycler.getBlankVisibility() == View.INVISIBLE) {
            mRoot.setPadding(0, height, 0, 0);
            mRecycler.setBlankHeight(0);
        } else {
            mRoot.setPadding(0, 0, 0, 0);
            mRecycler.setBlankHeight(height);
        }

    }

    @Override
    public void setBlankHeaderHeightVisibility(int visibility) {
        mRecycler.setBlankViewVisibility(visibility);
    }

    /**
     * 设置列表为所需的动态高度。需要注意的是，如果要不同的Header对应不同的动态高度，这里需要做更复杂的控制。
     * 一旦用户自己设置列表的静态Header高度，或者某个Header的高度动态发生了变化，那么会导致之前的计算偏移量
     * 不可用。
     */
    @Override
    public void setBlankHeight(int height) {
        mRecycler.setBlankHeight(height);
    }

    @Override
    public void setupRecyclerView(PartnerRecyclerView recyclerView) {
        recyclerView.setFlingFactor(getCore().config().list().FACTOR_FLING);
        recyclerView.setPreRequestCellThreshold(getCore().config().list().PREREQUEST_THRESHOLD);
        recyclerView.setTriggerScrollDistance(getCore().config().list().TRIGGER_SCROLL_DISTANCE);
    }

    @Override
    public void smoothScrollBy(int dy) {
        // Does nothing when there is no recycler yet.
        if(getRecyclerView() != null) {
            getRecyclerView().smoothScrollBy(0, dy);
        }
    }

    @Override
    public void syncBounds(@NonNull ListStyle style) {
        getCore().config().list().STYLE_PROVIDER.syncBounds(style, mBoundWidth, getPresenter().getDatasource(), mRecycler, mItemDecoration);
    }

    @Override
    public RelativeLayout createView(Context context, ViewGroup parent) {
        getCore().log().d(TAG, "create list view");
        // Inflated with attachToRoot false, so the parent only supplies layout params.
        mRoot = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.libsf_srp_list, parent, false);
        ViewUtil.setBackgroundColor(mRoot,getCore().config().list().BACKGROUND_COLOR);
        PartnerRecyclerView recyclerView = mRoot.findViewById(R.id.libsf_srp_header_list_recycler);
        // Later calls on mRecycler in this class rely on prepareRecycler having set it up from
        // this recycler.
        prepareRecycler(recyclerView, context, parent);
        mRecycler.setFixPagingProblem(true);
        return mRoot;
    }

    @Override
    public RelativeLayout getView() {
        return mRoot;
    }
}
