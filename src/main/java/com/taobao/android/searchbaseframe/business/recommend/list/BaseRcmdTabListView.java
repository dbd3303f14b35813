/*
 * Creates and configures the RecyclerView for a recommendation tab list. createView either
 * inflates a layout or builds a full-size PartnerRecyclerView, chosen by the presenter's
 * isMultiTabInsideRecycler. It then applies the configured background and passes the view to
 * prepareRecycler. Fling factor, prefetch threshold, trigger distance and animation come from the
 * recommendation config. Decoration and bound syncing go to the config's style provider, fed with
 * the presenter's datasource.
 */
package com.taobao.android.searchbaseframe.business.recommend.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.R;
import com.taobao.android.searchbaseframe.business.common.list.BaseListView;
import com.taobao.android.searchbaseframe.business.recommend.RcmdConfig;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.util.ViewUtil;

public class BaseRcmdTabListView extends BaseListView<RecyclerView, IBaseRcmdTabListPresenter> implements
        IBaseRcmdTabListView {
    private static final String TAG = BaseRcmdTabListView.class.getSimpleName();

    /**
     * Assigned only in createView; getView returns it unchanged, so it is null before then.
     */
    public PartnerRecyclerView mRecycler;

    @Override
    public RecyclerView.ItemDecoration getDecoration(int fixedWidthDP) {
        RcmdConfig config = getCore().config().rcmd();
        return config.STYLE_PROVIDER.getDecoration(fixedWidthDP, getPresenter().getDatasource());
    }

    @Override
    public int getWaterfallGap() {
        RcmdConfig config = getCore().config().rcmd();
        return config.WATERFALL_GAP;
    }

    @Override
    public void setupRecyclerView(PartnerRecyclerView recyclerView) {
        recyclerView.setFlingFactor(getCore().config().rcmd().FACTOR_FLING);
        recyclerView.setPreRequestCellThreshold(getCore().config().rcmd().PREREQUEST_THRESHOLD);
        recyclerView.setTriggerScrollDistance(getCore().config().rcmd().TRIGGER_SCROLL_DISTANCE);

        // The default animator is set only when the config asks for animation; otherwise the view
        // keeps its own.
        if (getCore().config().rcmd().NEED_ANIMATION) {
            recyclerView.setDefaultAnimator();
        }
    }

    @Override
    public void syncBounds(@NonNull ListStyle listStyle) {
        RcmdConfig config = getCore().config().rcmd();
        // mBoundWidth and mItemDecoration are inherited state, so this needs the recycler and
        // decoration already set up.
        config.STYLE_PROVIDER.syncBounds(listStyle, mBoundWidth, getPresenter().getDatasource(),
                mRecycler, mItemDecoration);
    }

    @Override
    public RecyclerView createView(Context context, ViewGroup targetView) {
        // The presenter must already be attached, since its nested-scroll setting picks the
        // branch.
        if (getPresenter().isMultiTabInsideRecycler()) {
            mRecycler = (PartnerRecyclerView) LayoutInflater.from(context)
                    .inflate(R.layout.libsf_rcmd_tab_list, targetView, false);
        } else {
            mRecycler = new PartnerRecyclerView(context);
            mRecycler.setLayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        ViewUtil.setBackgroundColor(mRecycler, getCore().config().rcmd().LIST_BACKGROUND_COLOR);
        // Runs after mRecycler is assigned and coloured, so preparation sees the final view.
        prepareRecycler(mRecycler, context, targetView);
        return mRecycler;
    }

    @Override
    public RecyclerView getView() {
        return mRecycler;
    }

}
