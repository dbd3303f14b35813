/*
 * Contract that BaseListView implements for the widget and presenter. It covers adapter setup,
 * header and footer frames, cell edits in which the passed adapter sends the notifications,
 * visible-position queries that fill a SparseArrayCompat, style and span updates, and the hide-all
 * overlay.
 */
package com.taobao.android.searchbaseframe.business.common.list;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.widget.IView;

import androidx.collection.SparseArrayCompat;

public interface IBaseListView<VIEW, PRESENTER> extends IView<VIEW, PRESENTER> {
  void setAdapter(RecyclerView.Adapter adapter);

  void addHeaderView(View headerView);

  void addFooterView(View footerView);

  void addDataListWithNotify(int startIndex, BaseListAdapter adapter);

  void removeCellWithNotify(int index, int count, BaseListAdapter adapter);

  void insertCellWithNotify(int index, int count, BaseListAdapter adapter);

  void changeCellWithNotify(int index, int count, BaseListAdapter adapter);

  void moveCellWithNotify(int from, int to, BaseListAdapter adapter);

  /**
   * Results are written into the callback map rather than returned.
   */
  void getDisplayedCell(int index, SparseArrayCompat<Boolean> callback);

  void getDisplayedCell(int start, int end, SparseArrayCompat<Boolean> callback);

  RecyclerView getRecyclerView();

  ViewGroup getHeaderContainer();

  ViewGroup getFooterContainer();

  void backToTop();

  int getTotalScrollOffset();

  void notifyDataSetChanged();

  void setLayoutStyle(@NonNull ListStyle style);

  void setBoundWidth(int width);

  void updateSpanCount();

  /**
   * The widget is passed in so the view can hide or restore the widget's view holders along with
   * the overlay.
   */
  void showHideAllOverlay(BaseListWidget widget, boolean animation);

  boolean isHideAllOverlayShown();

  void removeHideAllOverlay(BaseListWidget widget);
}
