/*
 * Inner list, nested inside an item of an outer RecyclerView, that hands what is left of its own
 * fling toward the top back to the outer list. When the base class starts a fling with negative
 * velocity, the velocity is recorded and the scrolled total is reset on the next onScrolled. The
 * item view holding this list is cached on the first ACTION_DOWN, and the outer list is found and
 * cached the first time scrolling goes idle. When scrolling stops with this list at its top and
 * the item at the outer list's top, the unspent distance becomes a negative fling of the outer
 * list.
 */
package com.taobao.android.searchbaseframe.business.recommend.list.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.Constant;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;

public class RcmdRecyclerView extends PartnerRecyclerView {

    private int mMaxDistance = 0;
    private int mVelocityY = 0;
    public boolean isStartFling = false;
    public int totalDy = 0;


    private FlingHelper mFlingHelper;
    private RecyclerView mParentRecyclerView = null;
    /**
     * Cache filled by findParentRecyclerView; mParentRecyclerView takes the same value once it is
     * found.
     */
    private RecyclerView parentRV = null;
    /**
     * The ancestor directly below the nearest RecyclerView, that is, the outer list's item view;
     * it is resolved only on the first down.
     */
    private View viewHolderContainer;


    public RcmdRecyclerView(Context context) {
        this(context, null);
    }

    public RcmdRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RcmdRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mFlingHelper = new FlingHelper(context);
        // 计算fling对应的最大速度
        mMaxDistance = mFlingHelper.getVelocityByDistance(Constant.screen_height * 4 );
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        initScrollListener();
    }

    private void initScrollListener() {
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 自身滚动停止，则派发fling给父RecyclerView
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    dispatchParentFling();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (isStartFling) {// 防止上次fling后onScrollListener还有累计值
                    totalDy = 0;
                    isStartFling = false;
                }
                // dy is negative while content moves toward the top, so a fling toward the top
                // builds a negative total.
                totalDy += dy;
            }
        });
    }

    /**
     * 派发给父recyclerView
     */
    private void dispatchParentFling() {
        //递归并缓存，反正第一次也要用
        if (mParentRecyclerView == null) {
            mParentRecyclerView = findParentRecyclerView(this);
        }
        // Without an outer list there is nothing to hand the fling to, and the recorded values are
        // kept.
        if (mParentRecyclerView == null) {
            return;
        }
        if (isContainerTop() && mVelocityY != 0) {
            //速度如果不为0 证明滑动停止了 但滑动的距离过小可以传递剩余的速度给父recyclerView
            double parentRemainDistance = mFlingHelper.getSplineFlingDistance(mVelocityY);
            // Example: if the fling would cover 2500 px and totalDy is -900, the outer list is
            // flung with minus the velocity for 1600 px, so it keeps moving toward its top.
            if (isScrollTop() && parentRemainDistance > Math.abs(totalDy)) {
                mParentRecyclerView.fling(0, -mFlingHelper.getVelocityByDistance(parentRemainDistance + totalDy));
            }
            // Cleared only after a hand-off check; otherwise the first onScrolled of the next
            // fling resets totalDy.
            totalDy = 0;
            mVelocityY = 0;
        }
    }

    /**
     * Walks up from the parent and keeps the last ViewGroup seen before the first RecyclerView
     * ancestor.
     */
    private View getViewHolder() {
        View current = ((View)getParent());
        ViewGroup target = null;
        while (!(current instanceof RecyclerView)) {
            if (current instanceof ViewGroup) {
                target = (ViewGroup)current;
            }
            current = ((View)current.getParent());
        }
        return target;
    }

    private RecyclerView findParentRecyclerView(RecyclerView currentRecyclerView) {
        if (parentRV == null) {
            try{
                RecyclerView target = null;
                View parent = (View)currentRecyclerView.getParent();
                // Stops at the first RecyclerView ancestor; if none is found, null is cached and
                // the search runs again on the next call.
                while (parent != null) {
                    if (parent instanceof RecyclerView) {
                        target = (RecyclerView)parent;
                        break;
                    }
                    parent = (View)parent.getParent();
                }
                parentRV = target;
            }
            catch (Exception e) {
                parentRV = null;
            }
        }
        return parentRV;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Cached once; later downs reuse the same item view.
        if (ev.getAction() ==MotionEvent.ACTION_DOWN && viewHolderContainer == null) {
            viewHolderContainer = getViewHolder();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // A detached list starts no fling and records nothing.
        if(!isAttachedToWindow()) {
            return false;
        }
        // 只处理往下滑动
        boolean fling = super.fling(velocityX, velocityY);
        if (fling && velocityY < 0) {
            //这里主要是判断这次fling是否是自己的fling事件
            isStartFling = true;
            mVelocityY = velocityY;
        } else {
            mVelocityY = 0;
        }
        return fling;
    }

    private boolean isScrollTop() {
        return !canScrollVertically(-1);
    }

    private boolean isContainerTop() {
        // getTop is an int, so the item counts as at the top while it is no more than 1 px below
        // the outer list's top edge, or anywhere above it.
        return this.viewHolderContainer != null && viewHolderContainer.getTop() < 2;
    }

}
