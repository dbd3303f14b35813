/*
 * Extends RecyclerView with header and footer containers, an empty view, and touch handling for
 * nested instances. setAdapter and swapAdapter wrap the adapter in HeaderFooterAdapter only if a
 * container already holds children. The wrapper shows each non-empty container as one full-width
 * row around the wrapped items and forwards the wrapped adapter's changes with shifted positions.
 * When this list scrolls vertically and a nested instance has flagged it, it intercepts a drag
 * only if the drag is more vertical than horizontal. Several overrides catch exceptions from the
 * base class and return a default.
 */
package com.alibaba.felin.core.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * RecyclerView 扩展，能处理下面两个事情:
 * 1、当没有数据的时候显示一个空白界面
 * 2、可以有头部和尾部视图，设置adapter时只包装一次
 */
public class ExtendedRecyclerView extends RecyclerView {
    /**
     * Shown when the real item count is zero. Its visibility is set by setEmptyView and again on
     * every HeaderFooterAdapter.getItemCount call.
     */
    public View emptyView;
    /**
     * Sums of absolute per-move distances since the last ACTION_DOWN, not net displacement. For
     * example, moving right 10 px and then left 10 px gives accumulatedDx 20.
     */
    public float accumulatedDy;
    public float accumulatedDx;
    public float lastX;
    public float lastY;
    /**
     * Each container becomes at most one adapter row, however many child views it holds.
     */
    public LinearLayout headerContainer;
    public LinearLayout footerContainer;

    /**
     * Set on ACTION_DOWN by the nearest ExtendedRecyclerView nested inside this one. Cleared when
     * this view sees its own ACTION_UP or ACTION_CANCEL.
     */
    public boolean interceptDisallowed = false;


    public ExtendedRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExtendedRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getClass().getSimpleName();
        init(context);
    }

    /**
     * Static accessor used by HeaderFooterAdapter to toggle the empty view.
     */
    public static View getEmptyView(ExtendedRecyclerView view) {
        return view.emptyView;
    }

    public final void init(Context context) {
        headerContainer = new LinearLayout(context);
        footerContainer = new LinearLayout(context);
        // Vertical orientation stacks several header or footer views inside their single row.
        headerContainer.setOrientation(LinearLayout.VERTICAL);
        footerContainer.setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    public void attachViewToParent(View child, int index, ViewGroup.LayoutParams params) {
        // Exceptions from the base call are printed and swallowed, not rethrown.
        try {
            super.attachViewToParent(child, index, params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void disallowParentIntercept() {
        interceptDisallowed = true;
    }


    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        try {
            super.onLayout(changed, l, t, r, b);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View view = null;
        // Any exception makes this return null, meaning no view was found to take focus.
        try {
            view = super.focusSearch(focused, direction);
        } catch (Exception e) {

        }

        return view;
    }

    public int getFooterViewsCount() {
        // Counts child views. The wrapper gives the whole container at most one position.
        return footerContainer.getChildCount();
    }

    public int getHeaderViewsCount() {

        return headerContainer.getChildCount();
    }

    /**
     * The count of the wrapped adapter, or of a plain adapter, set when there were no header or
     * footer children.
     */
    public int getRealItemCount() {
        RecyclerView.Adapter adapter = getAdapter();
        if (adapter == null) {
            return 0;
        }
        // A non-wrapped adapter is counted as is. With no adapter the count is 0.
        return adapter instanceof HeaderFooterAdapter ? ((HeaderFooterAdapter) adapter).getWrappedItemCount() : adapter.getItemCount();
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // Wraps only a non-null adapter that is not already wrapped, and only if a container has
        // children now. An adapter set before headers are added stays unwrapped, so the headers
        // show only after the adapter is set again.
        if (adapter != null && !(adapter instanceof HeaderFooterAdapter) && (headerContainer.getChildCount() > 0 || footerContainer.getChildCount() > 0)) {
            super.setAdapter(new HeaderFooterAdapter(headerContainer, footerContainer, adapter, this));
        } else {
            super.setAdapter(adapter);
        }
    }

    @Override
    public void swapAdapter(RecyclerView.Adapter adapter, boolean removeAndRecycle) {
        // Same wrapping rule as setAdapter.
        if (adapter != null && !(adapter instanceof HeaderFooterAdapter) && (headerContainer.getChildCount() > 0 || footerContainer.getChildCount() > 0)) {
            super.swapAdapter(new HeaderFooterAdapter(headerContainer, footerContainer, adapter, this), removeAndRecycle);
        } else {
            super.swapAdapter(adapter, removeAndRecycle);
        }
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        // Uses the real item count, so header and footer rows do not hide the empty view. The
        // emptyView argument must be non-null.
        emptyView.setVisibility(getRealItemCount() == 0 ? VISIBLE : GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // While a fling is settling, the base decision is returned unchanged, so a touch can stop
        // the fling. The movement sums are not updated on this path.
        if (getScrollState() == SCROLL_STATE_SETTLING) {
            return super.onInterceptTouchEvent(e);
        }
        LayoutManager lm = getLayoutManager();
        final boolean canScrollVertically = lm != null ? lm.canScrollVertically() : false;

        // The base handler runs first on every event, so its own gesture tracking stays current
        // even when the result is overridden below.
        boolean intercept = super.onInterceptTouchEvent(e);

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                accumulatedDy = 0;
                accumulatedDx = 0;
                lastX = e.getX();
                lastY = e.getY();

                // Walks up the ancestors and flags only the first ExtendedRecyclerView found. The
                // walk stops at a parent that is not a View.
                ViewParent p = getParent();
                while (p instanceof View) {
                    if (p instanceof ExtendedRecyclerView) {
                        ExtendedRecyclerView parent = (ExtendedRecyclerView) p;
                        parent.disallowParentIntercept();
                        break;
                    }
                    p = p.getParent();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                final float x = e.getX();
                final float y = e.getY();

                float differenceX = Math.abs(x - lastX);
                float differenceY = Math.abs(y - lastY);

                accumulatedDx += differenceX;
                accumulatedDy += differenceY;

                lastX = x;
                lastY = y;

                break;
            case MotionEvent.ACTION_UP:
                interceptDisallowed = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                interceptDisallowed = false;
                break;
        }


        // Lists that do not scroll vertically keep the base decision.
        if (!canScrollVertically) {
            return intercept;
        }
        // Once a nested list has flagged this one, it keeps an intercept only for a mostly
        // vertical drag. For example, Dx 30 and Dy 12 stop the scroll and return false, so the
        // inner list keeps the swipe. A tie counts as horizontal.
        if (intercept && interceptDisallowed) {
            if (accumulatedDy <= accumulatedDx) {
                stopScroll();
            }

            intercept = accumulatedDy > accumulatedDx;
        }

        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        try {
            // Any exception makes the event count as not handled.
            result = super.onTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public boolean hasNestedScrollingParent(int type) {
        final boolean res = super.hasNestedScrollingParent(type);
        String typeText = "type=" + type;
        String resultText = "hasNestedScrollingParent=" + res;
        return res;
    }

    /**
     * Holder whose item view is the header or footer container itself.
     */
    public static class HeaderFooterViewHolder extends RecyclerView.ViewHolder {

        public HeaderFooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Adapter that puts one header row and one footer row around a wrapped adapter. Each row is
     * present only while its container has children. Positions, ids, view types, binding and
     * lifecycle calls are routed to the wrapped adapter or handled here.
     */
    public static class HeaderFooterAdapter extends RecyclerView.Adapter implements Filterable {
        public final RecyclerView recyclerView;
        public final RecyclerView.Adapter wrappedAdapter;
        /**
         * Decided once at construction from the wrapped adapter's type.
         */
        public final boolean wrappedFilterable;
        public LinearLayout headerContainer;
        public LinearLayout footerContainer;

        /**
         * Passes the wrapped adapter's changes on with the header slot added to their positions.
         * The header and footer show only with wrapped items, so a change to or from an empty list
         * reloads the whole list.
         */
        public final RecyclerView.AdapterDataObserver wrappedObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(toListPosition(positionStart), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(toListPosition(positionStart), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                // The wrapped count equals the inserted count only when the list was empty before.
                // For example, going from 0 to 3 items through a single insert of 3 triggers a
                // full reload.
                if (wrappedAdapter.getItemCount() == itemCount) {
                    notifyDataSetChanged();
                } else {
                    notifyItemRangeInserted(toListPosition(positionStart), itemCount);
                }
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                if (wrappedAdapter.getItemCount() == 0) {
                    notifyDataSetChanged();
                } else {
                    notifyItemRangeRemoved(toListPosition(positionStart), itemCount);
                }
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyItemMoved(toListPosition(fromPosition), toListPosition(toPosition));
            }
        };

        public HeaderFooterAdapter(LinearLayout headerContainer, LinearLayout footerContainer, RecyclerView.Adapter wrappedAdapter, RecyclerView target) {
            this.wrappedAdapter = wrappedAdapter;
            this.recyclerView = target;
            wrappedFilterable = wrappedAdapter instanceof Filterable;
            this.headerContainer = headerContainer;
            this.footerContainer = footerContainer;
        }

        public final boolean isHeaderPosition(int position) {
            // The header slot counts as 0 or 1 from the container's current children, checked on
            // every call. Adding the first header view therefore shifts every position by one.
            final int headerCount = headerContainer.getChildCount() > 0 ? 1 : 0;
            return position < headerCount;
        }

        public final boolean isFooterPosition(int position) {
            // With a header and 5 wrapped items, positions 0..5 are header or items, and position
            // 6 onward is the footer.
            final int headerCount = headerContainer.getChildCount() > 0 ? 1 : 0;
            final int itemCount = getWrappedItemCount() + headerCount;
            return position >= itemCount;
        }

        public final int toWrappedPosition(int position) {
            // With a header, list position 3 maps to wrapped position 2. Without one, the
            // positions are equal.
            final int headerCount = headerContainer.getChildCount() > 0 ? 1 : 0;
            return position - headerCount;
        }

        public final int toListPosition(int wrappedPosition) {
            final int headerCount = headerContainer.getChildCount() > 0 ? 1 : 0;
            return wrappedPosition + headerCount;
        }

        @Override
        public Filter getFilter() {
            // Returns null when the wrapped adapter is not Filterable.
            return wrappedFilterable ? ((Filterable) wrappedAdapter).getFilter() : null;
        }

        @Override
        public int getItemCount() {
            // This also sets the empty view's visibility, on every call. With header, footer and 4
            // items it returns 6. With 0 wrapped items it returns 0, so the header and footer
            // disappear too.
            final int headerCount = headerContainer.getChildCount() > 0 ? 1 : 0;
            final int footerCount = footerContainer.getChildCount() > 0 ? 1 : 0;
            int itemCount = headerCount + footerCount;
            int wrappedItemCount = 0;
            if (wrappedAdapter != null) {
                wrappedItemCount = wrappedAdapter.getItemCount();
                itemCount += wrappedItemCount;
            }
            if (recyclerView instanceof ExtendedRecyclerView) {
                final boolean emptyViewVisible = wrappedItemCount == 0;
                ExtendedRecyclerView ext = (ExtendedRecyclerView) recyclerView;
                if (ExtendedRecyclerView.getEmptyView(ext) != null) {
                    ExtendedRecyclerView.getEmptyView(ext).setVisibility(emptyViewVisible ? View.VISIBLE : View.GONE);
                }

                if (emptyViewVisible) {
                    itemCount = 0;
                }
            }
            return itemCount;
        }

        @Override
        public long getItemId(int position) {
            // Header and footer rows get NO_ID.
            if (wrappedAdapter != null && !isHeaderPosition(position) && !isFooterPosition(position)) {
                return wrappedAdapter.getItemId(toWrappedPosition(position));
            }

            return RecyclerView.NO_ID;
        }

        @Override
        public int getItemViewType(int position) {
            final int headerCount = headerContainer.getChildCount() > 0 ? 1 : 0;
            // Wrapped rows keep their own type. Header and footer rows use their position with bit
            // 0x8000 set: a header at 0 gives 0x8000, and a footer after a header and 5 items
            // gives 6 | 0x8000. The wrapped adapter's types must not use bit 0x8000, since
            // onCreateViewHolder routes on it.
            if (wrappedAdapter != null && position >= headerCount) {
                final int wrappedPosition = position - headerCount;
                if (wrappedPosition < wrappedAdapter.getItemCount()) {
                    return wrappedAdapter.getItemViewType(wrappedPosition);
                }
            }
            // 头部和尾部以位置加标记位作为类型
            return position | 0x8000;
        }

        public int getWrappedItemCount() {
            return wrappedAdapter == null ? 0 : wrappedAdapter.getItemCount();
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            if (wrappedAdapter != null) {
                wrappedAdapter.onAttachedToRecyclerView(recyclerView);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Header and footer rows need nothing bound, since the holder's view is the container.
            // Only the layout params are adjusted: a full span in a staggered grid, otherwise
            // match-parent width and wrap-content height.
            if (isHeaderPosition(position) || isFooterPosition(position)) {
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                if (lp == null) {
                    // Needs a layout manager to create default params for a container that has
                    // none.
                    lp = recyclerView.getLayoutManager().generateDefaultLayoutParams();
                    holder.itemView.setLayoutParams(lp);
                }
                if (lp != null) {
                    if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                        StaggeredGridLayoutManager.LayoutParams sglp = (StaggeredGridLayoutManager.LayoutParams) lp;
                        sglp.setFullSpan(true);
                    } else if (lp instanceof RecyclerView.LayoutParams) {
                        RecyclerView.LayoutParams glp = (RecyclerView.LayoutParams) lp;
                        glp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        glp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                }
                return;
            } else if (wrappedAdapter != null) {
                wrappedAdapter.onBindViewHolder(holder, toWrappedPosition(position));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Types without the flag are created by the wrapped adapter, or are null if there is
            // none.
            if ((viewType & 0x8000) == 0) {
                return (wrappedAdapter == null) ? null : wrappedAdapter.onCreateViewHolder(parent, viewType);
            }

            // Clearing the flag gives back the position the type was built from, which is then
            // classified as header or footer. null is returned if it is neither.
            viewType &= 0x7FFF;
            if (isHeaderPosition(viewType)) {
                return new HeaderFooterViewHolder(headerContainer);
            } else if (isFooterPosition(viewType)) {
                return new HeaderFooterViewHolder(footerContainer);
            }

            return null;
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            super.onDetachedFromRecyclerView(recyclerView);
            if (wrappedAdapter != null) {
                wrappedAdapter.onDetachedFromRecyclerView(recyclerView);
            }
        }

        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            // Lifecycle callbacks are routed by holder class, so the wrapped adapter never sees
            // header or footer holders.
            if (holder instanceof HeaderFooterViewHolder) {
                super.onViewAttachedToWindow(holder);
            } else if (wrappedAdapter != null) {
                wrappedAdapter.onViewAttachedToWindow(holder);
            }
        }

        @Override
        public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
            if (holder instanceof HeaderFooterViewHolder) {
                super.onViewDetachedFromWindow(holder);
            } else if (wrappedAdapter != null) {
                wrappedAdapter.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            if (holder instanceof HeaderFooterViewHolder) {
                super.onViewRecycled(holder);
            } else if (wrappedAdapter != null) {
                wrappedAdapter.onViewRecycled(holder);
            }
        }

        @Override
        public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
            super.unregisterAdapterDataObserver(observer);
            // The wrapped adapter is unsubscribed only after this adapter's last observer leaves.
            if (wrappedAdapter != null && !hasObservers()) {
                wrappedAdapter.unregisterAdapterDataObserver(wrappedObserver);
            }
        }

        @Override
        public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
            // hasObservers is checked before adding, so the wrapped adapter is subscribed once, on
            // the first registration only.
            if (wrappedAdapter != null && !hasObservers()) {
                wrappedAdapter.registerAdapterDataObserver(wrappedObserver);
            }
            super.registerAdapterDataObserver(observer);
        }
    }
}
