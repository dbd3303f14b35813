/*
 * List view for the recommendation page. It does not inflate its own RecyclerView: createView
 * takes the one the presenter finds on the page root, disables over-scroll, hands it to
 * prepareRecycler and returns it as this view. Fling factor, pre-request threshold, trigger
 * distance, animation, decoration, waterfall gap and bounds all come from the rcmd config.
 */
package com.taobao.android.searchbaseframe.business.recommend.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.business.common.list.BaseListView;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.util.ListStyle;

public class BaseRcmdListView extends BaseListView<PartnerRecyclerView, IBaseRcmdListPresenter> implements
        IBaseRcmdListView {

    private static final String TAG = "BaseRcmdListView";

    /**
     * Set in createView and returned by getView; null before createView runs.
     */
    public PartnerRecyclerView mRecycler;

    @Override
    public void setupRecyclerView(PartnerRecyclerView recyclerView) {
        recyclerView.setFlingFactor(getCore().config().rcmd().FACTOR_FLING);
        recyclerView.setPreRequestCellThreshold(getCore().config().rcmd().PREREQUEST_THRESHOLD);
        recyclerView.setTriggerScrollDistance(getCore().config().rcmd().TRIGGER_SCROLL_DISTANCE);
        // The default animator is set only when NEED_ANIMATION is on; otherwise the recycler's
        // animator is left as it is.
        if (getCore().config().rcmd().NEED_ANIMATION) {
            recyclerView.setDefaultAnimator();
        }
    }

    @Override
    public RecyclerView.ItemDecoration getDecoration(int requestCode) {
        return getCore().config().rcmd().STYLE_PROVIDER.getDecoration(requestCode, getPresenter().getDatasource());
    }

    @Override
    public int getWaterfallGap() {
        return getCore().config().rcmd().WATERFALL_GAP;
    }

    @Override
    public void syncBounds(@NonNull ListStyle listStyle) {
        // Bound width and item decoration come from BaseListView and are passed with the
        // datasource and the recycler to the style provider.
        getCore().config().rcmd().STYLE_PROVIDER.syncBounds(
                listStyle, mBoundWidth, getPresenter().getDatasource(), mRecycler, mItemDecoration
        );
    }

    @Override
    public PartnerRecyclerView createView(Context context, ViewGroup inflateParent) {
        // The recycler is taken from the page root; the call below expects a PartnerRecyclerView,
        // so a null here fails.
        mRecycler = getPresenter().getRecyclerViewFromRoot();
        mRecycler.setOverScrollMode(View.OVER_SCROLL_NEVER);
        prepareRecycler(mRecycler, context, inflateParent);
        return mRecycler;
    }

    @Override
    public PartnerRecyclerView getView() {
        return mRecycler;
    }
}
