package com.taobao.android.searchbaseframe.business.srp.list.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.taobao.android.searchbaseframe.business.srp.header.uikit.SearchAppBarLayout;
import com.taobao.uikit.feature.view.TRecyclerView;

import androidx.collection.SparseArrayCompat;

/**
 * The result list: a blank row (room for the page header), a header frame and a footer frame
 * around the cells. It tells its listener of scrolling, asks for the next page when the last
 * cells come near, and shares scrolling with the page's app bar as its partner.
 */
public class PartnerRecyclerView extends TRecyclerView implements SearchAppBarLayout.AppBarPartner {
    private final View mBlankView;
    private final LinearLayout mHeaderFrame;
    private final LinearLayout mFooterFrame;
    private ListEventListener mListener;
    private SearchAppBarLayout mPartner;
    private int mTotalScrollOffset;
    private int mPreRequestThreshold = 6;
    private int mTriggerScrollDistance = 10;
    private float mFlingFactor = 1.0f;
    private float mExposeFactor = 0.5f;
    private boolean mAfterTrigger;
    private int mLastVisiblePos = -1;

    public PartnerRecyclerView(Context context) {
        this(context, null);
    }

    public PartnerRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, androidx.recyclerview.R.attr.recyclerViewStyle);
    }

    public PartnerRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBlankView = new View(context);
        mBlankView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        mHeaderFrame = new LinearLayout(context);
        mHeaderFrame.setOrientation(LinearLayout.VERTICAL);
        mFooterFrame = new LinearLayout(context);
        mFooterFrame.setOrientation(LinearLayout.VERTICAL);
        super.addHeaderView(mBlankView);
        super.addHeaderView(mHeaderFrame);
        super.addFooterView(mFooterFrame);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (mListener == null) {
                    return;
                }
                if (newState == SCROLL_STATE_DRAGGING) {
                    mListener.onScrollStart();
                } else if (newState == SCROLL_STATE_IDLE) {
                    mListener.onScrollStop();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                mTotalScrollOffset += dy;
                if (mListener == null) {
                    return;
                }
                mListener.onScrolled();
                if (mTotalScrollOffset > mTriggerScrollDistance) {
                    if (!mAfterTrigger) {
                        mAfterTrigger = true;
                    }
                    mListener.onScrollAfterTriggerOffset(mTotalScrollOffset);
                } else if (mAfterTrigger) {
                    mAfterTrigger = false;
                    mListener.onScrollBeforeTriggerOffset();
                }
                checkLastVisible();
            }
        });
    }

    private void checkLastVisible() {
        int last = findLastVisiblePosition();
        if (last != mLastVisiblePos) {
            mLastVisiblePos = last;
            mListener.onLastVisibleItemPositionChanged(last);
        }
        Adapter adapter = getAdapter();
        if (adapter != null && last >= 0 && last >= adapter.getItemCount() - 1 - getFooterViewsCount() - mPreRequestThreshold) {
            mListener.onLoadNextPage();
        }
    }

    private int findLastVisiblePosition() {
        int last = -1;
        for (int i = 0; i < getChildCount(); i++) {
            int pos = getChildAdapterPosition(getChildAt(i));
            if (pos > last) {
                last = pos;
            }
        }
        return last;
    }

    public void setListEventListener(ListEventListener listener) {
        mListener = listener;
    }

    public ViewGroup getHeaderFrame() {
        return mHeaderFrame;
    }

    public ViewGroup getFooterFrame() {
        return mFooterFrame;
    }

    @Override
    public void addHeaderView(View view) {
        if (view.getParent() == null) {
            mHeaderFrame.addView(view);
        }
    }

    @Override
    public void addFooterView(View view) {
        if (view.getParent() == null) {
            mFooterFrame.addView(view);
        }
    }

    public void setBlankHeight(int height) {
        ViewGroup.LayoutParams params = mBlankView.getLayoutParams();
        params.height = height;
        mBlankView.setLayoutParams(params);
    }

    public int getBlankHeight() {
        return mBlankView.getLayoutParams().height;
    }

    public void setBlankViewVisibility(int visibility) {
        mBlankView.setVisibility(visibility);
    }

    public int getBlankVisibility() {
        return mBlankView.getVisibility();
    }

    public int getTotalScrollOffset() {
        return mTotalScrollOffset;
    }

    public void backToTop() {
        scrollToPosition(0);
        mTotalScrollOffset = 0;
    }

    public void setExposeFactor(float exposeFactor) {
        mExposeFactor = exposeFactor;
    }

    public void setFixPagingProblem(boolean fix) {
    }

    public androidx.recyclerview.widget.DefaultItemAnimator setDefaultAnimator() {
        androidx.recyclerview.widget.DefaultItemAnimator animator = new androidx.recyclerview.widget.DefaultItemAnimator();
        setItemAnimator(animator);
        return animator;
    }

    /**
     * The smallest fully shown adapter position over all spans, -1 when none.
     */
    public int findFirstCompletelyVisibleItemPosition() {
        int first = Integer.MAX_VALUE;
        if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
            for (int position : ((StaggeredGridLayoutManager) getLayoutManager()).findFirstCompletelyVisibleItemPositions(null)) {
                if (position != NO_POSITION && position < first) {
                    first = position;
                }
            }
        }
        return first == Integer.MAX_VALUE ? -1 : first;
    }

    public void setFlingFactor(float flingFactor) {
        mFlingFactor = flingFactor;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        return super.fling(velocityX, (int) (velocityY * mFlingFactor));
    }

    public void setPreRequestCellThreshold(int threshold) {
        mPreRequestThreshold = threshold;
    }

    public void setTriggerScrollDistance(int distance) {
        mTriggerScrollDistance = distance;
    }

    /**
     * Puts into the callback the data positions (without the fixed rows) of cells shown at least
     * by the expose factor above the given bottom.
     */
    public void getCurrentDisplayedPositions(int bottom, SparseArrayCompat<Boolean> callback) {
        getCurrentDisplayedPositions(0, bottom, callback);
    }

    public void getCurrentDisplayedPositions(int top, int bottom, SparseArrayCompat<Boolean> callback) {
        callback.clear();
        int headers = getHeaderViewsCount();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int pos = getChildAdapterPosition(child) - headers;
            Adapter adapter = getRawAdapter();
            if (pos < 0 || adapter == null || pos >= adapter.getItemCount() || child.getHeight() <= 0) {
                continue;
            }
            int shown = Math.min(child.getBottom(), bottom) - Math.max(child.getTop(), top);
            if (shown >= child.getHeight() * mExposeFactor) {
                callback.put(pos, true);
            }
        }
    }

    @Override
    public void stopScroll() {
        super.stopScroll();
    }

    @Override
    public boolean canHeaderDrag() {
        return true;
    }

    @Override
    public int getLeadingItemOffset() {
        if (getChildCount() == 0) {
            return 0;
        }
        View first = getChildAt(0);
        return getChildAdapterPosition(first) == 0 ? first.getTop() : Integer.MAX_VALUE;
    }

    @Override
    public int getBottomItemOffset() {
        if (getChildCount() == 0) {
            return 0;
        }
        View last = getChildAt(getChildCount() - 1);
        Adapter adapter = getAdapter();
        return adapter != null && getChildAdapterPosition(last) == adapter.getItemCount() - 1
                ? last.getBottom() - getHeight() : Integer.MAX_VALUE;
    }

    @Nullable
    @Override
    public SearchAppBarLayout getPartner() {
        return mPartner;
    }

    @Override
    public void setPartner(@Nullable SearchAppBarLayout partner) {
        mPartner = partner;
    }

    /**
     * What a result list tells its presenter about scrolling and paging.
     */
    public interface ListEventListener {
        void onScrollStart();

        void onScrolled();

        void onScrollStop();

        void onLoadNextPage();

        void onScrollBeforeTriggerOffset();

        void onScrollAfterTriggerOffset(int totalScrollOffset);

        void onLastVisibleItemPositionChanged(int lastPos);
    }

    public PartnerRecyclerView(Context context, boolean nestedScrollingEnabled) {
        this(context);
        setNestedScrollingEnabled(nestedScrollingEnabled);
    }

    /**
     * The smallest adapter position among the rows at least partly inside the list; -1 when none.
     */
    public int findFirstPartlyVisibleItemPosition() {
        int first = -1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int pos = getChildAdapterPosition(child);
            if (pos >= 0 && child.getBottom() > 0 && child.getTop() < getHeight() && (first < 0 || pos < first)) {
                first = pos;
            }
        }
        return first;
    }
}
