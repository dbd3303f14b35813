/*
 * Outer vertical list that acts as the nested-scrolling parent for an item holding a child
 * RecyclerView. The item that reports a vertical nested scroll becomes rcmdContainer, and each
 * ACTION_DOWN records startY and looks up the visible child list inside that item. Until that
 * container reaches this list's top, every pre-scroll from the child is consumed here, and scroll
 * that the child leaves unconsumed is also applied here. A fling of this list toward its end
 * records its velocity and the distance scrolled. When scrolling goes idle at the bottom, the
 * distance left over is turned back into a velocity and flung into the child list.
 */
package com.taobao.android.searchbaseframe.business.recommend.list.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 支持嵌套滚动的RecyclerView
 */
public class NestedRecyclerView extends RecyclerView implements NestedScrollingParent2 {

  //是否刚开始一次自身的fling
  private boolean isStartFling = false;

  private boolean isNestedFling = false;

  //自身fling期间已滚动的距离
  public int totalConsumeDy = 0;

  //自身fling的初始速度
  private int velocityY = 0;

  private FlingHelper helper = new FlingHelper(getContext());

  /**
   * Looked up again from rcmdContainer on every ACTION_DOWN; it is null when no shown RecyclerView
   * lies inside, which makes childFling do nothing.
   */
  private RecyclerView currentChildRecyclerView;

  /**
   * Y of the last ACTION_DOWN; both touch handlers compare against it to tell which way the finger
   * is moving.
   */
  private float startY;

  /**
   * Set when a vertical nested scroll is accepted; while it is null, isChildRvTop is false, so
   * every pre-scroll is consumed here.
   */
  private ViewGroup rcmdContainer;

  public NestedRecyclerView(@NonNull Context context) {
    this(context, null);
  }

  public NestedRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    addOnScrollListener(new OnScrollListener() {
      @Override
      public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Idle marks the end of this list's own fling, so the leftover fling is only checked at
        // that point.
        if (newState == SCROLL_STATE_IDLE) {
          dispatchChildFling();
        }
      }
      @Override
      public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        if (isStartFling) {// 防止上次fling后onScrollListener还有累计值
          totalConsumeDy = 0;
          isStartFling = false;
        }
        // dy is positive while content moves toward the end, so a fling toward the bottom builds a
        // positive total.
        totalConsumeDy += dy;
      }
    });
  }

  /**
   * 将外层recyclerView剩余的速度传递给子recyclerView
   */
  private void childFling(int velocityY) {
    if (currentChildRecyclerView != null)
      currentChildRecyclerView.fling(0, velocityY);//开始子recyclerView fling
  }

  /**
   * 判断子recyclerView 是否需要fling
   */
  private void dispatchChildFling() {
    // Example: if the recorded velocity would carry a fling 3000 px but 1200 px were scrolled here
    // before reaching the bottom, the child gets the velocity for the remaining 1800 px.
    if (isScrollBottom() && velocityY != 0) {
      //速度如果不为0 证明滑动停止了 但滑动的距离过小子可以传递剩余的速度给子recyclerView
      double childRemainDistance = helper.getSplineFlingDistance(velocityY);
      if (childRemainDistance > totalConsumeDy) {
        childFling(helper.getVelocityByDistance(childRemainDistance - totalConsumeDy));
      }
    }
    // Cleared whether or not a child fling started, so an old velocity cannot fire again at the
    // next idle.
    velocityY = 0;
    totalConsumeDy = 0;
  }

  @Override
  public void onStopNestedScroll(@NonNull View child, int type) {
  }

  private RecyclerView findChildRecyclerView(ViewGroup viewGroup) {
    if (null == viewGroup) {
      return null;
    }
    // Depth-first search: a RecyclerView that is not shown is still searched, so a shown list
    // nested inside it can be returned.
    for (int i = 0, n = viewGroup.getChildCount(); i < n; i++) {
      View rootView = viewGroup.getChildAt(i);
      if (rootView instanceof RecyclerView && rootView.isShown()) {
        return (RecyclerView) rootView;
      }

      if (rootView instanceof ViewGroup) {
        RecyclerView result = findChildRecyclerView((ViewGroup) rootView);
        if (null != result) {
          return result;
        }
      }
    }
    return null;
  }

  @Override
  public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int nestedScrollAxes, int type) {
    // Accepts any nested scroll, on any axis, from every descendant.
    return true;
  }

  private boolean isChildRvTop() {
    // getTop is an int, so this holds once the container's top is at or above this list's top
    // edge.
    return rcmdContainer != null && rcmdContainer.getTop() < 1;
  }

  @Override
  public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
    // Until the container reaches the top, the whole vertical delta moves this list and the child
    // scrolls nothing; dx is scrolled here too but is not marked consumed.
    if (!isChildRvTop()) {
      scrollBy(dx, dy);
      consumed[1] = dy;
    }
  }

  @Override
  public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed,
                             int dxUnconsumed, int dyUnconsumed, int type) {
    String str = "onNestedScroll  dyConsumed =" + dyConsumed + "  dyUnconsumed" + dyUnconsumed;
    // The leftover moves this list only when the child moved nothing itself.
    if(dyConsumed == 0){
      //重点是不消费dxConsumed和dyConsumed，只消费dxUnconsumed和dyUnconsumed
      scrollBy(dxUnconsumed, dyUnconsumed);
    }
  }

  @RequiresApi
  @Override
  public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
    super.onNestedScrollAccepted(child, target, axes);
    // The item of this list that holds the vertically scrolling child list is its container.
    if ((axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0) {
      rcmdContainer = (ViewGroup) child;
    }
  }

  @Override
  public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
    // Child flings are never consumed here, so the child handles them alone.
    return false;
  }

  @Override
  public boolean onTouchEvent(MotionEvent e) {
    /**
     * 当滚动到底部且上滑时，强制分发滑动事件给子View
     */
    if (e.getAction() == MotionEvent.ACTION_MOVE) {
      float distance = e.getY() - startY;
      boolean scrollUp = distance < 0;
      // At the bottom, the gesture is restarted if the finger moves up, or on any move while the
      // container is still below the top.
      if (isScrollBottom() && (scrollUp || !isChildRvTop())) {
        // A cancel followed by a down re-runs the touch pipeline from the current point, so
        // onInterceptTouchEvent resets startY and looks up the child list again; the event then
        // reaches super.onTouchEvent still marked as a down.
        e.setAction(MotionEvent.ACTION_CANCEL);
        dispatchTouchEvent(e);
        e.setAction(MotionEvent.ACTION_DOWN);
        dispatchTouchEvent(e);
      }
    }
    return super.onTouchEvent(e);
  }

  public boolean isScrollBottom() {
    return !canScrollVertically(1);
  }
  public boolean isScrollTop() { return !canScrollVertically(-1); }


  @Override
  public boolean onInterceptTouchEvent(MotionEvent e) {
    switch (e.getAction()) {
      case MotionEvent.ACTION_MOVE:
        // True when the finger has moved down since the last down.
        boolean scrollUp = e.getY() - startY > 0;
        if (scrollUp && isScrollTop()) {
          return false;
        }
        // At the bottom, moves are never intercepted, so they reach the child list.
        if (isScrollBottom()) {
          return false;
        }
        break;
      case MotionEvent.ACTION_DOWN:
        startY = e.getY();
        // Resolved again on every down, so the fling target matches the list shown at that moment.
        currentChildRecyclerView = findChildRecyclerView(rcmdContainer);
        break;
    }
    return super.onInterceptTouchEvent(e);
  }

  @Override
  public boolean fling(int velocityX, int velocityY) {
    boolean fling = super.fling(velocityX, velocityY);
    // A positive velocity moves content toward the end, and only a fling that the base class
    // actually started is recorded; isStartFling makes the next onScrolled drop the old total.
    if (fling && velocityY > 0) {
      //这里主要是判断这次fling是否是自己的fling事件
      isStartFling = true;
      this.velocityY = velocityY;
    } else {
      this.velocityY = 0;
    }
    return fling;
  }
}
