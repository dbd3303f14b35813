/*
 * Declares what a list widget must do. It wraps a view and is also a list event listener, so it
 * can take its own list events. It builds its header, footer, loading and error widgets, and keeps
 * a set of extra event listeners that can be added, removed or cleared. It is told when view
 * holders attach or detach, when the location changes and when dynamic rendering starts and ends,
 * and it steers video playback across cells.
 */
package com.taobao.android.searchbaseframe.business.common.list;

import android.view.View;

import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.business.video.CellPlayable;
import com.taobao.android.searchbaseframe.list.WidgetViewHolder;
import com.taobao.android.searchbaseframe.widget.IViewWidget;

import androidx.collection.SparseArrayCompat;

public interface IBaseListWidget<VIEW extends View> extends IViewWidget<Void, VIEW>, PartnerRecyclerView.ListEventListener {
  void createHeaderWidget();

  void createFooterWidget();

  void createLoadingWidget();

  void createErrorWidget();

  void addEventListener(PartnerRecyclerView.ListEventListener listener);

  void removeEventListener(PartnerRecyclerView.ListEventListener listener);

  void clearEventListener();

  void tryToUpdateCellPlayableState();

  void tryToSyncCellPlayableState(CellPlayable cellPlayable);

  void playBestVideo();

  void playNextVideo(CellPlayable playable, int position);

    /**
     * 当前盒子开始播放视频
     */
    void onVideoStart(CellPlayable playable, int position);

  void onViewHolderAttached(WidgetViewHolder<?, ?> holder, int position);

  void onViewHolderDetached(WidgetViewHolder<?, ?> holder, int position);

    void onLocationChanged();

    void onDynamicRenderStarted();

    void onDynamicRenderFinished();

    /**
     * Looks up displayed cells for one position, or for a start–end range in the overload below,
     * using a caller-supplied sparse array keyed by int.
     */
    void getDisplayedCell(int position, SparseArrayCompat<Boolean> callback);

    void getDisplayedCell(int start, int end, SparseArrayCompat<Boolean> callback);
}
