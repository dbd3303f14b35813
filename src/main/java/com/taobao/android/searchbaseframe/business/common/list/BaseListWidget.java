/*
 * A base widget for a search result list that sits between an IBaseListView and an
 * IBaseListPresenter. Lifecycle, video, view-holder attach and detach, and render callbacks go to
 * the presenter, while display queries go to the view. Loading, footer, header and error widgets
 * come from abstract factories. Each factory gets a param pack whose container and setter place
 * its view in the recycler's header or footer frame, and removing that view throws. Scroll
 * callbacks fan out to registered listeners, and scroll stop and last-visible changes are also
 * posted as ScrollEvents. A hide-all flag makes child view holders invisible, including those
 * added later.
 */
package com.taobao.android.searchbaseframe.business.common.list;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.business.video.CellPlayable;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.event.ScrollEvent;
import com.taobao.android.searchbaseframe.list.WidgetViewHolder;
import com.taobao.android.searchbaseframe.widget.IWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

import androidx.collection.SparseArrayCompat;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListWidget<V extends View,
    IV extends IBaseListView,
    IP extends IBaseListPresenter,
    MODEL extends WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>>
    extends BaseSrpWidget<V, IV, IP, WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>, Void>
    implements IBaseListWidget<V> {
  private static final String LOG_TAG = "BaseListWidget";

  /**
   * Listeners are called in the order they were added. Duplicates are kept, and
   * removeEventListener drops only the first match. Adding or removing a listener from inside a
   * callback would break the for-each iteration with a ConcurrentModificationException.
   */
  private final List<PartnerRecyclerView.ListEventListener> mEventListeners = new ArrayList<>();
  /**
   * Read by onChildAdded so that holders added while the list is hidden start out invisible.
   */
  private boolean mHideAll = false;
  /**
   * These four references stay null until the matching create method runs.
   */
  private IWidget mLoadingWidget;
  private IWidget mFooterWidget;
  private IWidget mHeaderWidget;
  private IWidget mErrorWidget;

  public BaseListWidget(@NonNull Activity activity, @NonNull IWidgetHolder holder,
                         @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> widgetModel,
                         @Nullable ViewGroup container, @Nullable ViewSetter setter) {
    super(activity, holder, widgetModel, container, setter);
  }

  @NonNull
  public abstract IWidget onCreateLoadingWidget(BaseSrpParamPack paramPack);

  @NonNull
  public abstract IWidget onCreateFooterWidget(BaseSrpParamPack paramPack);

  /**
   * Unlike the other factories, this one is not marked NonNull, so getHeaderWidget may return
   * null.
   */
  public abstract IWidget onCreateHeaderWidget(BaseSrpParamPack paramPack);

  @NonNull
  public abstract IWidget onCreateErrorWidget(BaseSrpParamPack paramPack);

  @Override
  public void onCtxResume() {
    super.onCtxResume();
    // The base class handles the resume first, and only then is the presenter told.
    getPresenter().onResume();
  }

  @Override
  public void onCtxPause() {
    super.onCtxPause();
    getPresenter().onPause();
  }

  @Override
  public void createLoadingWidget() {
    // The loading view goes into the footer frame through the view's addFooterView. Its setter
    // throws on removal, so once added it stays in place.
    mLoadingWidget = onCreateLoadingWidget(getCreatorParam()
        .setContainer(getIView().getFooterContainer())
        .setSetter(new ViewSetter() {
          @Override
          public void onAddView(@NonNull View view) {
            getIView().addFooterView(view);
          }

          @Override
          public void onRemoveView(@NonNull View view) {
            throw new IllegalStateException("don't remove footer");
          }
        })
    );
  }

  @Override
  public void createFooterWidget() {
    mFooterWidget = onCreateFooterWidget(getCreatorParam()
        .setContainer(getIView().getFooterContainer())
        .setSetter(new ViewSetter() {
          @Override
          public void onAddView(@NonNull View view) {
            getIView().addFooterView(view);
          }

          @Override
          public void onRemoveView(@NonNull View view) {
            throw new IllegalStateException("don't remove footer");
          }
        })
    );
  }

  @Override
  public void createHeaderWidget() {
    // Same pattern as the footer widgets, but the header frame and addHeaderView are used.
    mHeaderWidget = onCreateHeaderWidget(getCreatorParam()
        .setContainer(getIView().getHeaderContainer())
        .setSetter(new ViewSetter() {
          @Override
          public void onAddView(@NonNull View view) {
            getIView().addHeaderView(view);
          }

          @Override
          public void onRemoveView(@NonNull View view) {
            throw new IllegalStateException("don't remove header");
          }
        })
    );
  }

  @Override
  public void createErrorWidget() {
    // The error widget also lives in the footer frame, next to the loading and footer widgets.
    mErrorWidget = onCreateErrorWidget(getCreatorParam()
        .setContainer(getIView().getFooterContainer())
        .setSetter(new ViewSetter() {
          @Override
          public void onAddView(@NonNull View view) {
            getIView().addFooterView(view);
          }

          @Override
          public void onRemoveView(@NonNull View view) {
            throw new IllegalStateException("don't remove footer");
          }
        })
    );
  }

  /**
   * Whether the list tells its cells exactly when they come fully into view and leave it.
   */
  public boolean usingPreciseAppearStateEvent() {
    return false;
  }

  public RecyclerView.Adapter getAdapter() {
    // The presenter owns the adapter, and the widget only exposes it.
    return getPresenter().getAdapter();
  }

  public void updateData() {
    // Goes through the view to the adapter's notifyDataSetChanged, which rebinds every visible
    // cell.
    getIView().notifyDataSetChanged();
  }

  public RecyclerView getRecyclerView() {
    return getIView().getRecyclerView();
  }

  public IWidget getLoadingWidget() {
    return mLoadingWidget;
  }

  public IWidget getFooterWidget() {
    return mFooterWidget;
  }

  public IWidget getHeaderWidget() {
    return mHeaderWidget;
  }

  public IWidget getErrorWidget() {
    return mErrorWidget;
  }

  @Override
  public String getLogTag() {
    return LOG_TAG;
  }

  @Override
  public void addEventListener(PartnerRecyclerView.ListEventListener listener) {
    mEventListeners.add(listener);
  }

  @Override
  public void removeEventListener(PartnerRecyclerView.ListEventListener listener) {
    mEventListeners.remove(listener);
  }

  @Override
  public void clearEventListener() {
    mEventListeners.clear();
  }

  @Override
  public void playBestVideo() {
    getPresenter().playBestVideo();
  }

  @Override
  public void tryToUpdateCellPlayableState() {
    getPresenter().tryToUpdateCellPlayableState();
  }

  @Override
  public void tryToSyncCellPlayableState(CellPlayable cellPlayable) {
    getPresenter().tryToSyncCellPlayableState(cellPlayable);
  }

  @Override
  public void onScrollStart() {
    // An empty list skips iteration; each other scroll callback below uses the same fan-out.
    if (mEventListeners.isEmpty()) return;
    for (PartnerRecyclerView.ListEventListener listener : mEventListeners)
      listener.onScrollStart();
  }

  @Override
  public void onScrolled() {
    if (mEventListeners.isEmpty()) return;
    for (PartnerRecyclerView.ListEventListener listener : mEventListeners)
      listener.onScrolled();
  }

  @Override
  public void onScrollStop() {
    // The offset is read and the ScrollStop event is posted before the listener check, so the
    // event goes out even when no listener is registered.
    int totalScrollOffset = getIView().getTotalScrollOffset();
    postEvent(ScrollEvent.ScrollStop.create(totalScrollOffset));
    if (mEventListeners.isEmpty()) return;
    for (PartnerRecyclerView.ListEventListener listener : mEventListeners)
      listener.onScrollStop();
  }

  @Override
  public void onLoadNextPage() {
    if (mEventListeners.isEmpty()) return;
    for (PartnerRecyclerView.ListEventListener listener : mEventListeners)
      listener.onLoadNextPage();
  }

  @Override
  public void onScrollBeforeTriggerOffset() {
    if (mEventListeners.isEmpty()) return;
    for (PartnerRecyclerView.ListEventListener listener : mEventListeners)
      listener.onScrollBeforeTriggerOffset();
  }

  @Override
  public void onScrollAfterTriggerOffset(int totalScrollOffset) {
    if (mEventListeners.isEmpty()) return;
    for (PartnerRecyclerView.ListEventListener listener : mEventListeners)
      listener.onScrollAfterTriggerOffset(totalScrollOffset);
  }

  @Override
  public void onLastVisibleItemPositionChanged(int lastPos) {
    // As with scroll stop, the event is posted whether or not listeners exist.
    postEvent(ScrollEvent.LastVisibleItemPositionChanged.create(lastPos));
    if (mEventListeners.isEmpty()) return;
    for (PartnerRecyclerView.ListEventListener listener : mEventListeners)
      listener.onLastVisibleItemPositionChanged(lastPos);
  }

  public void hideAllViewHolder() {
    // The flag is set before the traversal, so children added during or after it are hidden
    // through onChildAdded.
    mHideAll = true;
    travel(new Traveler() {
      // mLevel counts travel's increaseLevel calls minus its decreaseLevel calls. Only
      // WidgetViewHolder widgets visited while it is exactly 1 are hidden, and onTravel returns
      // true for every widget.
      public int mLevel = 0;
      @Override
      public boolean onTravel(IWidget widget) {
        if (mLevel == 1) {
          if (widget instanceof WidgetViewHolder) {
            ((WidgetViewHolder)widget).makeInvisible();
          }
        }
        return true;
      }

      @Override
      public void increaseLevel() {
        mLevel ++;
      }

      @Override
      public void decreaseLevel() {
        mLevel --;
      }
    });
  }

  public void stopHideAllViewHolder() {
    // Clearing the flag first stops onChildAdded from hiding new holders. The traversal then makes
    // the level-1 holders visible again, mirroring hideAllViewHolder.
    mHideAll = false;
    travel(new Traveler() {
      public int mLevel = 0;
      @Override
      public boolean onTravel(IWidget widget) {
        if (mLevel == 1) {
          if (widget instanceof WidgetViewHolder) {
            ((WidgetViewHolder)widget).makeVisible();
          }
        }
        return true;
      }

      @Override
      public void increaseLevel() {
        mLevel ++;
      }

      @Override
      public void decreaseLevel() {
        mLevel --;
      }
    });
  }

  @Override
  public void onChildAdded(IWidget widget) {
    super.onChildAdded(widget);
    // The base class registers the child first, and only WidgetViewHolder children are hidden when
    // the flag is on.
    if (widget instanceof WidgetViewHolder && mHideAll) {
      ((WidgetViewHolder)widget).makeInvisible();
    }
  }

  @Override
  public void getDisplayedCell(int index, SparseArrayCompat<Boolean> callback) {
    getIView().getDisplayedCell(index, callback);
  }

  @Override
  public void getDisplayedCell(int start, int end, SparseArrayCompat<Boolean> callback) {
    getIView().getDisplayedCell(start, end, callback);
  }

  @Override
  public void onViewHolderAttached(WidgetViewHolder<?, ?> holder, int position) {
    // Attach and detach positions go unchanged to the presenter, which owns the per-cell tracking.
    getPresenter().onViewHolderAttached(holder, position);
  }

  @Override
  public void onViewHolderDetached(WidgetViewHolder<?, ?> holder, int position) {
    getPresenter().onViewHolderDetached(holder, position);
  }

  @Override
  public void playNextVideo(CellPlayable cellHolder, int position) {
    getPresenter().playNextVideo(cellHolder, position);
  }

  @Override
  public void onVideoStart(CellPlayable cellHolder, int position) {
    getPresenter().onVideoStart(cellHolder, position);
  }

  @Override
  public void onLocationChanged() {
    getPresenter().onLocationChanged();
  }

  @Override
  public void onDynamicRenderFinished() {
    getPresenter().onDynamicRenderFinished();
  }

  @Override
  public void onDynamicRenderStarted() {
    getPresenter().onDynamicRenderStarted();
  }
}
