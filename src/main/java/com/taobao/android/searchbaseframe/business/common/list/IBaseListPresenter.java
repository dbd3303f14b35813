/*
 * Contract for a list presenter. It supplies the adapter, span count, optional expose factor and
 * datasource, and it receives list scroll events as a PartnerRecyclerView.ListEventListener, which
 * BaseListView registers on the recycler. BaseListWidget forwards lifecycle, video, render and
 * view-holder attach and detach calls to it.
 */
package com.taobao.android.searchbaseframe.business.common.list;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.business.video.CellPlayable;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.list.WidgetViewHolder;
import com.taobao.android.searchbaseframe.widget.IPresenter;

public interface IBaseListPresenter<VIEW, WIDGET> extends IPresenter<VIEW, WIDGET> , PartnerRecyclerView.ListEventListener {
  RecyclerView.Adapter getAdapter();

  int getSpanCount();

  /**
   * A null result leaves the recycler's own expose factor in place.
   */
  Float getExposeFactor();

  BaseSearchDatasource getDatasource();

  void tryToUpdateCellPlayableState();

  void tryToSyncCellPlayableState(CellPlayable cell);

  void playBestVideo();

  void playNextVideo(CellPlayable cellHolder, int position);

  void onVideoStart(CellPlayable cellHolder, int position);

  void onViewHolderAttached(WidgetViewHolder<?, ?> holder, int position);

  void onViewHolderDetached(WidgetViewHolder<?, ?> holder, int position);

  void onLocationChanged();

  void onDynamicRenderStarted();

  void onDynamicRenderFinished();

  void postEvent(Object event);

  void onResume();

  void onPause();

}
