/*
 * Coordinates vertical scrolling between an outer RecyclerView (given by setRoot), an inner
 * RecyclerView (given by setCurrentChild), an optional header view and an optional
 * SwipeRefreshLayout. When the outer list reports a pre-scroll while the inner list sits at
 * topHeight inside it, the drag is moved into the inner list and the header; otherwise only the
 * header moves. Scroll steps, layouts and unpinned pre-scrolls run exposure on both lists through
 * the DXContainerExposeManager. Stopping a nested scroll re-decides whether pull-to-refresh is
 * enabled. setRoot must run before setCurrentChild, which dereferences the outer list.
 */
package app.floor.dx;

import android.content.Context;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taobao.android.dxcontainer.DXContainerExposeManager;
import com.taobao.android.dxcontainer.IDXContainerWrapper;
import com.taobao.android.dxcontainer.adapter.DXContainerBaseLayoutManager;
import com.taobao.android.dxcontainer.vlayout.LayoutHelper;
import com.taobao.android.dxcontainer.vlayout.layout.MarginLayoutHelper;

import io.reactivex.functions.BiFunction;

import java.util.List;

public class NestedScrollContainer extends FrameLayout implements IDXContainerWrapper, NestedScrollingParent2 {
    /**
     * Offset of the inner list inside the outer list at which it counts as pinned; compared for
     * exact equality in handleNestedPreScroll.
     */
    public int topHeight = 0;
    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView outerRecyclerView;
    public RecyclerView innerRecyclerView;
    public View headerView;
    public DXContainerExposeManager exposeManager;
    /**
     * When true, layout passes no longer trigger exposure.
     */
    public boolean skipLayoutExpose = false;
    public ScrollListener scrollListener;
    /**
     * Axes of the last accepted nested scroll, reset to 0 when it stops.
     */
    public int nestedScrollAxes;

    public NestedScrollContainer(@NonNull Context context) {
        super(context);
        ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Attached in setRoot and removed in setCurrentChild; while attached, any vertical movement of
     * the outer list (dy != 0) runs exposure.
     */
    public RecyclerView.OnScrollListener recyclerScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (dy != 0) {
                doExposure();
            }
        }

    };

    /**
     * Returns the top of rootView's direct child that contains targetView, in rootView's
     * coordinates; offsets below that child are not added. For example, an inner list 20px into a
     * cell whose top is 300 gives 300. A null target or a null parent on the way gives
     * Integer.MAX_VALUE, which onNestedPreScroll treats as not found.
     */
    public final int getTopOffsetTo(View rootView, View targetView) {
        if (targetView == null) {
            return Integer.MAX_VALUE;
        }
        if (targetView.getParent() == rootView) {
            return targetView.getTop();
        } else {
            return getTopOffsetTo(rootView, (View) targetView.getParent());
        }
    }

    /**
     * Outer list first, then inner; nothing happens until a manager has been set.
     */
    public final void doExposure() {
        if (exposeManager != null) {
            exposeManager.doExposure(getOutView());
            exposeManager.doExposure(getInnerView());
        }
    }

    /**
     * Sends code 0 to the listener before the onScrollStart hook.
     */
    public final void notifyScrollStart() {
        if (scrollListener != null) {
            int position = 0;
            scrollListener.onTrackScroll(outerRecyclerView, innerRecyclerView, position);
        }
        onScrollStart();
    }

    /**
     * Sends code 2 to the listener; scrollChildBy calls this after every programmatic step.
     */
    public final void notifyScrollEnd() {
        if (scrollListener != null) {
            int position = 2;
            scrollListener.onTrackScroll(outerRecyclerView, innerRecyclerView, position);
        }
        onScrollEnd();
    }

    public RecyclerView getInnerView() {
        return innerRecyclerView;
    }

    @Override
    public int getNestedScrollAxes() {
        return nestedScrollAxes;
    }

    public RecyclerView getOutView() {
        return outerRecyclerView;
    }

    /**
     * top is the inner list's offset from getTopOffsetTo. When pinned and dy > 0, the inner list
     * scrolls if it can, else the outer list does, and the header follows by the same dy. Setting
     * consumed[1] keeps the outer list from applying dy again. For example, topHeight 0, top 0, dy
     * 30 with a scrollable inner list raises the header by up to 30, scrolls the inner list 30 and
     * consumes 30.
     */
    public final void handleNestedPreScroll(int top, int dy, int[] consumed) {
        if (top == topHeight) {
            if (dy > 0 && innerRecyclerView != null) {
                if (innerRecyclerView.canScrollVertically(dy)) {
                    scrollHeaderBy(dy);
                    scrollChildBy(innerRecyclerView, dy);
                    consumed[1] = dy;
                } else {
                    if (outerRecyclerView.canScrollVertically(dy)) {
                        scrollChildBy(outerRecyclerView, dy);
                        scrollHeaderBy(dy);
                        consumed[1] = dy;
                    } else {
                        // Neither list can go further down, so the outer list's fling is ended.
                        ViewCompat.stopNestedScroll(outerRecyclerView, ViewCompat.TYPE_NON_TOUCH);
                    }

                }
            } else if (dy < 0) {//向下滚动
                if (innerRecyclerView != null) {
                    // Besides canScrollVertically, the drag also counts as scrollable while the
                    // inner list's first item top is still above its margin+padding threshold.
                    if (innerRecyclerView.canScrollVertically(dy) || isFirstItemAtThreshold(innerRecyclerView, lessThanComparator)) {//没滑到顶部
                        consumed[1] = dy;
                        scrollHeaderBy(dy);
                        scrollChildBy(innerRecyclerView, dy);
                    } else {
                        ViewCompat.stopNestedScroll(outerRecyclerView, ViewCompat.TYPE_NON_TOUCH);
                    }
                } else {
                    ViewCompat.stopNestedScroll(outerRecyclerView, ViewCompat.TYPE_NON_TOUCH);
                }

            } else {
                // Reached when pinned with dy of 0, or dy > 0 and no inner list.
                ViewCompat.stopNestedScroll(outerRecyclerView, ViewCompat.TYPE_NON_TOUCH);
            }
        } else {
            // Not pinned: only the header moves and consumed stays 0, so the outer list applies
            // the full dy itself.
            scrollHeaderBy(dy);
            doExposure();
        }
    }

    /**
     * Clamps header scrollY to [0, height]: with height 200, scrollY 180 and dy 50 it sets 200;
     * with scrollY 10 and dy -30 it sets 0.
     */
    public final void scrollHeaderBy(int dy) {
        if (headerView != null) {
            if (headerView.getScrollY() + dy > headerView.getHeight()) {
                headerView.setScrollY(headerView.getHeight());
            } else if (headerView.getScrollY() + dy < 0) {
                headerView.setScrollY(0);
            } else {
                headerView.scrollBy(0, dy);
            }
        }
    }

    /**
     * The child is moved directly, so exposure reruns and scroll end (code 2) is reported for each
     * step.
     */
    public final void scrollChildBy(ViewGroup viewGroup, int dy) {
        viewGroup.scrollBy(0, dy);
        notifyScrollEnd();
        doExposure();
    }

    /**
     * Refresh is enabled only while the outer list's position-0 view is laid out with its top at
     * or above the threshold; if that view is off screen, refresh is disabled.
     */
    public final void updateRefreshEnabled() {
        if (swipeRefreshLayout != null) {
            if (isFirstItemAtThreshold(outerRecyclerView, lessOrEqualComparator)) {
                swipeRefreshLayout.setEnabled(true);
            } else {
                swipeRefreshLayout.setEnabled(false);
            }
        }
    }

    /**
     * The threshold is top margin plus top padding of the first helper that has items, or of the
     * last helper if none has items. The comparator receives (top of the view at position 0,
     * threshold). For example, marginTop 12 and paddingTop 8 give 20; a top of 20 fails lessThan
     * but passes lessOrEqual. Any early exit, a missing view or a comparator exception returns
     * false.
     */
    public final boolean isFirstItemAtThreshold(RecyclerView recyclerView, BiFunction<Integer, Integer, Boolean> comparator) {
        if (recyclerView == null || !(recyclerView.getLayoutManager() instanceof DXContainerBaseLayoutManager)) {
            return false;
        }
        DXContainerBaseLayoutManager layoutManager = (DXContainerBaseLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null || layoutManager.getLayoutHelpers() == null || layoutManager.getLayoutHelpers().isEmpty()) {
            return false;
        }
        // 取第一个有 item 的 MarginLayoutHelper
        MarginLayoutHelper marginLayoutHelper = null;
        List<LayoutHelper> layoutHelpers = layoutManager.getLayoutHelpers();
        for (int i = 0; i < layoutHelpers.size(); i++) {
            marginLayoutHelper = (MarginLayoutHelper) layoutHelpers.get(i);
            if (marginLayoutHelper.getItemCount() > 0) {
                break;
            }
        }
        if (marginLayoutHelper == null) {
            return false;
        }


        int threshold = marginLayoutHelper.getMarginTop() + marginLayoutHelper.getPaddingTop();
        View targetView = layoutManager.findViewByPosition(0);
        if (targetView != null) {
            try {
                return comparator.apply(targetView.getTop(), threshold);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Every layout pass reruns exposure unless skipLayoutExpose is set.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!skipLayoutExpose) {
            doExposure();
        }
    }

    /**
     * Returning false means standard nested-scroll dispatch from descendants does not choose this
     * view as parent.
     */
    @Override
    public boolean onStartNestedScroll(@Nullable View child, @NonNull View target, int axes, int type) {
        return false;
    }

    /**
     * Only pre-scrolls targeting the outer list are redistributed; a missing inner list or an
     * offset that cannot be found leaves consumed untouched.
     */
    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        if (innerRecyclerView == null) {
            return;
        }
        int top = getTopOffsetTo(outerRecyclerView, innerRecyclerView);
        if (top == Integer.MAX_VALUE) {//没有获取到
            return;
        }
        if (target == outerRecyclerView) {
            handleNestedPreScroll(top, dy, consumed);
        }
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // Nothing consumed but some left over means the target hit an edge, so its fling is
        // stopped.
        if (dyConsumed == 0 && dyUnconsumed != 0) {
            ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH);
        }
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
        nestedScrollAxes = axes;
    }

    /**
     * Touch and non-touch stops both report code 0; refresh availability is then recomputed from
     * the outer list.
     */
    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
        nestedScrollAxes = 0;
        if (ViewCompat.TYPE_TOUCH == type) {
            notifyScrollStart();
        }
        if (ViewCompat.TYPE_NON_TOUCH == type) {
            notifyScrollStart();
        }
        updateRefreshEnabled();
    }

    /**
     * Must follow setRoot, since it dereferences outerRecyclerView. Removing the listener means
     * outer-list movement no longer triggers exposure through onScrolled.
     */
    @Override
    public void setCurrentChild(ViewGroup viewGroup) {
        innerRecyclerView = (RecyclerView) viewGroup;
        outerRecyclerView.removeOnScrollListener(recyclerScrollListener);
    }

    @Override
    public void setDXContainerExposeManager(DXContainerExposeManager dxContainerExposeManager) {
        this.exposeManager = dxContainerExposeManager;
    }

    public void onScrollEnd() {

    }

    public void onScrollStart() {

    }

    public void setOnScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void setRoot(ViewGroup viewGroup) {
        // Throws ClassCastException unless the group is a RecyclerView; the listener added here
        // drives exposure on scroll.
        outerRecyclerView = (RecyclerView) viewGroup;
        outerRecyclerView.addOnScrollListener(recyclerScrollListener);
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    @Override
    public void setTopHeight(int topHeight) {
        this.topHeight = topHeight;
    }

    /**
     * position is a code: 0 from notifyScrollStart, 2 from notifyScrollEnd.
     */
    public interface ScrollListener {
        void onTrackScroll(ViewGroup outView, ViewGroup innerView, int position);
    }

    /**
     * Passed to isFirstItemAtThreshold, which applies them as (item top, threshold).
     */
    public BiFunction<Integer, Integer, Boolean> lessThanComparator = (n1, n2) -> n1 < n2;
    public BiFunction<Integer, Integer, Boolean> lessOrEqualComparator = (n1, n2) -> n1 <= n2;


    public static void runExposure(NestedScrollContainer nestedScrollContainer)
    {
        nestedScrollContainer.doExposure();
    }
}
