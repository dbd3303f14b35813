/*
 * Drives a PartnerRecyclerView as the list view of a presenter-based search list. prepareRecycler
 * must run first: it stores the recycler, builds the staggered layout manager from the presenter's
 * span count and attaches the decoration, and every other method reads mRecycler or
 * mLayoutManager. Cell edits go to the given BaseListAdapter with the recycler passed in, so the
 * adapter sends the change notifications. Style and bound width are kept here, and a change to
 * either one leads to the abstract syncBounds. ListStyleProvider offers matching syncBounds and
 * getDecoration hooks, and DefaultStyleProvider is one implementation of it. A hide-all overlay
 * blanks the list and swallows touches until it is removed.
 */
package com.taobao.android.searchbaseframe.business.common.list;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.WaterFallItemDecoration;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.widget.AbsView;
import com.taobao.android.searchbaseframe.widget.IWidget;
import com.taobao.android.xsearchplugin.debugger.protocal.XSDebugEvent;

import androidx.collection.SparseArrayCompat;

public abstract class BaseListView<VIEW, PRESENTER extends IBaseListPresenter> extends AbsView<VIEW, PRESENTER> implements IBaseListView<VIEW, PRESENTER> {
  public PartnerRecyclerView mRecycler;
  public RecyclerView.ItemDecoration mItemDecoration;
  /**
   * Horizontal bound passed to syncBounds together with mStyle; setBoundWidth stores it and then
   * re-syncs at once.
   */
  public int mBoundWidth;
  private StaggeredGridLayoutManager mLayoutManager;
  /**
   * Defaults to LIST, so a setBoundWidth call made before any setLayoutStyle call syncs against
   * list style.
   */
  private ListStyle mStyle = ListStyle.LIST;
  /**
   * Created on the first showHideAllOverlay call and reused, so removeHideAllOverlay detaches the
   * same instance that was added.
   */
  private RecyclerView.OnItemTouchListener mHideAllOverlayListener;
  private boolean mHideAllOverlay = false;

  @Override
  public void setAdapter(RecyclerView.Adapter adapter) {
    mRecycler.setAdapter(adapter);
  }

  @Override
  public void addHeaderView(View view) {
    mRecycler.addHeaderView(view);
  }

  @Override
  public void addFooterView(View view) {
    mRecycler.addFooterView(view);
  }

  @Override
  public void addDataListWithNotify(int startIndex, BaseListAdapter adapter) {
    adapter.addDataListWithNotify(startIndex, mRecycler);
  }

  @Override
  public void removeCellWithNotify(int index, int count, BaseListAdapter adapter) {
    adapter.removeCellWithNotify(index, count, mRecycler);
  }

  @Override
  public void insertCellWithNotify(int index, int count, BaseListAdapter adapter) {
    adapter.insertCellWithNotify(index, count, mRecycler);
  }

  @Override
  public void changeCellWithNotify(int startIndex, int count, BaseListAdapter adapter) {
    adapter.changeCellWithNotify(startIndex, count, mRecycler);
  }

  @Override
  public void moveCellWithNotify(int fromIndex, int toIndex, BaseListAdapter adapter) {
    adapter.moveCellWithNotify(fromIndex, toIndex, mRecycler);
  }

  @Override
  public void getDisplayedCell(int index, SparseArrayCompat<Boolean> callback) {
    mRecycler.getCurrentDisplayedPositions(index, callback);
  }

  @Override
  public void getDisplayedCell(int start, int end, SparseArrayCompat<Boolean> callback) {
    mRecycler.getCurrentDisplayedPositions(start, end, callback);
  }

  @Override
  public RecyclerView getRecyclerView() {
    return mRecycler;
  }

  @Override
  public ViewGroup getHeaderContainer() {
    return mRecycler.getHeaderFrame();
  }

  @Override
  public ViewGroup getFooterContainer() {
    return mRecycler.getFooterFrame();
  }

  /**
   * Called near the end of prepareRecycler, after the layout manager, decoration, padding and
   * event listener are set, so an override can adjust or replace any of them; the default does
   * nothing.
   */
  public void setupRecyclerView(PartnerRecyclerView recyclerView) {

  }

  /**
   * Receives getWaterfallGap's value from prepareRecycler, and the result is kept in
   * mItemDecoration.
   */
  public abstract RecyclerView.ItemDecoration getDecoration(int caseSize);

  public abstract int getWaterfallGap();

  /**
   * Steps run in order: the gap is read first because both the decoration and the padding use it,
   * and the presenter must already be available because it supplies the span count, the listener
   * and the expose factor.
   */
  public void prepareRecycler(PartnerRecyclerView recycler, Context context, ViewGroup rootView) {
    final int gap = getWaterfallGap();
    mRecycler = recycler;
    // A null animator turns off the default add, remove and change animations, so notified changes
    // redraw directly.
    mRecycler.setItemAnimator(null);
    mRecycler.setHasFixedSize(true);
    mLayoutManager = onCreateLayoutManager(mRecycler);
    mRecycler.setLayoutManager(mLayoutManager);
    mRecycler.addItemDecoration(mItemDecoration = getDecoration(gap));
    mRecycler.setClipToPadding(false);
    // Negative padding widens the content area by the gap on each side, e.g. a gap of 6 gives -6
    // px left and right, and clipToPadding false lets children draw into that area.
    mRecycler.setPadding(-gap, 0, -gap, 0);
    mRecycler.setListEventListener(getPresenter());

    // The factor is applied only when the presenter returns a non-null value; otherwise the
    // recycler keeps its own value.
    final Float factor = getPresenter().getExposeFactor();
    if (factor != null) {
      mRecycler.setExposeFactor(factor);
    }

    // With saving off, the recycler does not store or restore its own view state, such as scroll
    // position, when the view hierarchy is saved.
    mRecycler.setSaveEnabled(false);
    setupRecyclerView(mRecycler);

    // This touch hook is added only in debug builds.
    if (getCore().constant().isDebug()) {
      // debug: a tap on a cell posts an XSDebugEvent for the widget under it
      mRecycler.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
          // It acts only while the static flag is set, and only on ACTION_DOWN.
          if (!XSDebugEvent.interceptWidgetTouch) return false;
          if (e.getActionMasked() != MotionEvent.ACTION_DOWN) return false;
          int count = rv.getChildCount();
          float x = e.getX(), y = e.getY();
          for (int i = 0; i < count; i ++) {
            View view = rv.getChildAt(i);
            // The comparisons are strict, so a touch exactly on a child's edge matches no child.
            if (x > view.getLeft() && x < view.getRight() && y > view.getTop() && y < view.getBottom()) {
              RecyclerView.ViewHolder viewHolder = rv.findContainingViewHolder(view);
              if (viewHolder instanceof IWidget) {
                getPresenter().postEvent(new XSDebugEvent((IWidget)viewHolder));
                // Clearing the flag means only one tap is captured per arming. Returning true
                // intercepts the gesture, so the cell under the finger does not get it.
                XSDebugEvent.interceptWidgetTouch = false;
                return true;
              }
              // The first child that contains the point ends the search even if it is not an
              // IWidget holder; in that case the touch passes through.
              break;
            }
          }
          return false;
        }
      });
    }
  }

  /**
   * The span count is read once here; updateSpanCount re-reads it from the presenter later.
   */
  public StaggeredGridLayoutManager onCreateLayoutManager(PartnerRecyclerView recycler) {
    return new StaggeredGridLayoutManager(getPresenter().getSpanCount(), StaggeredGridLayoutManager.VERTICAL) ;
  }

  @Override
  public void notifyDataSetChanged() {
    // This needs setAdapter to have been called, because the adapter is read back from the
    // recycler.
    mRecycler.getAdapter().notifyDataSetChanged();
  }

  @Override
  public void backToTop() {
    mRecycler.backToTop();
  }

  @Override
  public void setLayoutStyle(@NonNull ListStyle style) {
    mStyle = style;
    syncBounds(mStyle);
  }

  @Override
  public void setBoundWidth(int width) {
    mBoundWidth = width;
    syncBounds(mStyle);
  }

  @Override
  public void updateSpanCount() {
    // This needs prepareRecycler to have run, since mLayoutManager is set only there.
    mLayoutManager.setSpanCount(getPresenter().getSpanCount());
  }

  public abstract void syncBounds(@NonNull ListStyle style);

  /**
   * Acts only on a WaterFallItemDecoration; any other decoration makes syncBounds return without
   * changes.
   */
  public static class DefaultStyleProvider implements ListStyleProvider {
    @Override
    public void syncBounds(ListStyle style, int boundWidth, BaseSearchDatasource datasource,
                           RecyclerView recyclerView, RecyclerView.ItemDecoration itemDecoration) {
      if (!(itemDecoration instanceof WaterFallItemDecoration)) {
        return;
      }
      WaterFallItemDecoration decoration = (WaterFallItemDecoration) itemDecoration;
      // WATERFALL sets the decoration bound to boundWidth and the padding to -boundWidth on each
      // side, e.g. 12 gives -12 px. Every other style resets both to 0. Either branch replaces the
      // -gap padding set in prepareRecycler.
      if (style == ListStyle.WATERFALL) {
        decoration.setBoundWidth(boundWidth);
        recyclerView.setPadding(-boundWidth, 0, -boundWidth, 0);
      } else {
        decoration.setBoundWidth(0);
        recyclerView.setPadding(0, 0, 0, 0);
      }
    }

    @Override
    public WaterFallItemDecoration getDecoration(int gap, BaseSearchDatasource datasource) {
      // The datasource is ignored; only the gap shapes the decoration.
      return new WaterFallItemDecoration(gap);
    }

  }

  /**
   * 提供双列样式状态
   *
   */
  public interface ListStyleProvider {
    void syncBounds(ListStyle style, int boundWidth, BaseSearchDatasource dataSource,
                    RecyclerView recyclerView, RecyclerView.ItemDecoration itemDecoration);

    RecyclerView.ItemDecoration getDecoration(int gap, BaseSearchDatasource datasource);
  }

  @Override
  public void showHideAllOverlay(BaseListWidget widget, boolean animation) {
    mHideAllOverlay = true;
    // The animated path asks the widget to hide each view holder, while the other path makes the
    // whole recycler transparent at once.
    if (animation) {
      widget.hideAllViewHolder();
    } else {
      mRecycler.setAlpha(0F);
      mRecycler.invalidate();
    }
    if (mHideAllOverlayListener == null) {
      mHideAllOverlayListener = new RecyclerView.OnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
          // Intercepting every event, with an empty onTouchEvent, makes the list ignore all
          // touches while the overlay is shown.
          return true;
        }
        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }
        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
      };
    }
    mRecycler.addOnItemTouchListener(mHideAllOverlayListener);
  }

  @Override
  public boolean isHideAllOverlayShown() {
    return mHideAllOverlay;
  }

  @Override
  public void removeHideAllOverlay(BaseListWidget widget) {
    // Alpha is reset and the widget's holders are made visible whichever path showed the overlay;
    // the listener is removed only if it was ever created.
    mHideAllOverlay = false;
    mRecycler.setAlpha(1F);
    mRecycler.invalidate();
    widget.stopHideAllViewHolder();
    if (mHideAllOverlayListener != null) {
      mRecycler.removeOnItemTouchListener(mHideAllOverlayListener);
    }
  }

  @Override
  public int getTotalScrollOffset() {
    return mRecycler.getTotalScrollOffset();
  }
}
