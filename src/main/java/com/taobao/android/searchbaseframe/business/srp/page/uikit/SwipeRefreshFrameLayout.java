/*
 * Takes over vertical drags above a bound scrolling view to drive a scene layer's expand, fold and
 * hide. onInterceptTouchEvent claims the gesture when the layer is expanded at ACTION_DOWN, or
 * when the target is at its top and the finger has moved down past a small threshold. onTouchEvent
 * then reports damped offsets to the PullingListener on each move. On release or cancel it asks
 * the listener to hide, expand or fold. It never changes its own status, so the owner must feed
 * the result back through updateSceneLayerStatus, and bindSwipeTarget plus enableSwipe(true) must
 * be set before any interception happens.
 */
package com.taobao.android.searchbaseframe.business.srp.page.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.util.SearchDensityUtil;
import com.taobao.android.searchbaseframe.util.SearchLog;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

// 无重置
// 展开
// 合并
// 隐藏 --> 合并 or 展开
// 状态转换
public class SwipeRefreshFrameLayout extends FrameLayout {

    private final static String TAG = "SwipeRefreshFrameLayout";

    /**
     * Computed once at class load, as 5 dp passed through dip2px.
     */
    private final static float DEFAULT_INTERCEPT_THRESHOLD = SearchDensityUtil.dip2px(5.0f);

    // 默认误触拉出阈值
    private final static int DEFAULT_EXPAND_THRESHOLD = 200;

    public final static int STATUS_EXPAND = 10002;

    /**
     * 合并状态，可以展开
     */
    public final static int STATUS_FOLD = 10001;

    /**
     * 隐藏或者无状态，可以合并或者展开
     */
    public final static int STATUS_HIDDEN = 10003;

    /**
     * Has no members and SOURCE retention, so it only marks ints for readers and tools; any int is
     * still accepted.
     */
    @Target({ElementType.PARAMETER, ElementType.FIELD})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SceneLayerStatus {

    }

    private final static float DETAULT_PULLING_DAMPING = 0.8f;

    /**
     * Final, so the distance needed to start intercepting cannot be changed after construction.
     */
    private final float mInterceptThreshold = DEFAULT_INTERCEPT_THRESHOLD;

    /**
     * 滑动目标视图
     */
    private View mTarget;

    // 是否允许拦截事件
    private boolean mEnableSwipe;

    /**
     * 记录手指开始滑动的位置
     */
    private float startY;

    /**
     * 记录当前的拉动位移
     */
    private float mCurrentOffset = 0;

    /**
     * 当前是否拦截事件
     */
    private boolean mIntercepted = false;

    /**
     * 判定展开的阈值
     */
    private int mExpandThreshold = DEFAULT_EXPAND_THRESHOLD;

    private float mPullingDamping = DETAULT_PULLING_DAMPING;

    /**
     * 记录sceneLayer的当前态
     */
    private int mCurrentStatus;

    private PullingListener mPullingListener;

    public SwipeRefreshFrameLayout(@NonNull Context context) {
        super(context);
    }

    public SwipeRefreshFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 绑定滑动目标视图
     *
     * @param view
     */
    public void bindSwipeTarget(View view) {
        // While the target is null, onInterceptTouchEvent falls straight through to FrameLayout's
        // default.
        this.mTarget = view;
    }

    /**
     * 是否允许拦截事件
     */
    public void enableSwipe(boolean enable) {
        mEnableSwipe = enable;
    }

    /**
     * 展开当前sceneLayer
     *
     * @param triggerSource 触发源
     */
    public void expandSceneLayer(String triggerSource) {
        // Only notifies the listener; mCurrentStatus is left unchanged, and with no listener the
        // call does nothing.
        if (mPullingListener != null) {
            mPullingListener.sceneLayerExpand(triggerSource);
        }
    }

    /**
     * 合并当前的sceneLayer
     *
     * @param triggerSource 触发源
     */
    public void foldSceneLayer(String triggerSource) {
        if (mPullingListener != null) {
            mPullingListener.sceneLayerFold(triggerSource);
        }

    }

    public void hideSceneLayer(String triggerSource) {
        if (mPullingListener != null) {
            mPullingListener.sceneLayerHidden(triggerSource);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Both a bound target and enabled swiping are needed before any custom interception.
        if (mTarget != null && mEnableSwipe) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Every gesture starts from a zero offset and a fresh start point, so stale
                    // values from the previous drag cannot leak in.
                    mCurrentOffset = 0;
                    startY = ev.getY();
                    // 当前为展开状态，拦截当前事件
                    if (mCurrentStatus == STATUS_EXPAND) {
                        // When expanded, the gesture is claimed from ACTION_DOWN, so children
                        // never see it and even a tap ends in hide on release; disallowing
                        // ancestor interception keeps the gesture here.
                        mIntercepted = true;
                        requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                    break;
                // The MOVE branch claims the gesture only if the target cannot scroll further up
                // and the finger is more than mInterceptThreshold below startY; startY is then
                // moved to the current y so the reported offset starts at 0. For example, with a
                // 15 px threshold and startY 100, a move to y 120 claims the gesture and the later
                // offsets are measured from 120.
                case MotionEvent.ACTION_MOVE:
                    // 已到顶，无法再滑动，且滑动距离大于拦截阈值
                    if (!mTarget.canScrollVertically(-1)
                            && ev.getY() - startY > mInterceptThreshold) {
                        // 开始向下滑动时的手指绝对位置
                        startY = ev.getY();
                        mIntercepted = true;
                        requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                    break;
            }
            // Any other action, or a move that misses the conditions, clears the flag and lets
            // ancestors intercept again before deferring to FrameLayout.
            mIntercepted = false;
            requestDisallowInterceptTouchEvent(false);
            return super.onInterceptTouchEvent(ev);
        } else {
            return super.onInterceptTouchEvent(ev);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that this layout did not claim get plain FrameLayout handling.
        if (!mIntercepted) {
            return super.onTouchEvent(event);
        }
        // ACTION_DOWN has no case here, so a claimed DOWN simply returns true, which keeps the
        // rest of the gesture coming to this view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // 计算手指移动距离，这计算结果包含负数
                mCurrentOffset = event.getY() - startY;
                // Damping scales the signed distance: a finger 300 px below startY gives 240,
                // which passes the default threshold of 200; a finger above startY gives a
                // negative offset, which is reported as is.
                mCurrentOffset = mCurrentOffset * mPullingDamping;
                SearchLog.logD(TAG, "pulling offset:" + mCurrentOffset);
                if (mPullingListener != null) {
                    mPullingListener.offsetChanged(mCurrentOffset);
                }
                break;
            // A cancelled drag is settled the same way as a release.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:

                // 展开态下松手则隐藏；否则位移大于阈值时展开，不足则合并
                if (mCurrentStatus == STATUS_EXPAND) {
                    // In the expanded state, release or cancel always hides, whatever the
                    // distance.
                    hideSceneLayer("dragHandler");
                } else {
                    // The comparison is strict, so an offset of exactly 200 or any negative offset
                    // leads to fold.
                    if (mCurrentOffset > mExpandThreshold) {
                        expandSceneLayer("dragHandler");
                    } else {
                        foldSceneLayer("dragHandler");
                    }
                }
                mCurrentOffset = 0;
                // After ACTION_UP the flag stays true until the next gesture's DOWN passes through
                // onInterceptTouchEvent; on cancel it is cleared at once.
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    mIntercepted = false;
                }
        }
        // Returning true keeps consuming the gesture while it is claimed.
        return mIntercepted;
    }

    /**
     * 设置判定展开的阈值
     *
     * @param threshold 展开阈值
     */
    public void setInterceptThreshold(int threshold) {
        // Sets the release threshold used in onTouchEvent; the distance that starts interception
        // stays fixed.
        mExpandThreshold = threshold;
    }

    /**
     * 设置拉动阻尼
     *
     * @param damping 阻尼系数
     */
    public void setPullingDamping(float damping) {
        // No range check is made; a damping of 0 keeps every offset at 0, so a release outside the
        // expanded state always folds.
        mPullingDamping = damping;
    }

    /**
     * 设置pulling事件的回调
     *
     * @param listener
     */
    public void setPullingListener(PullingListener listener) {
        mPullingListener = listener;
    }

    public void updateSceneLayerStatus(@SceneLayerStatus int status) {
        // mCurrentStatus starts at 0, which matches no STATUS constant, so until this is called
        // the layout acts as not expanded; the owner must call it after handling each listener
        // callback so that DOWN interception follows the real state.
        mCurrentStatus = status;
    }


    /**
     * offsetChanged fires on each claimed move with the damped offset; exactly one of the other
     * three fires per claimed release or cancel.
     */
    public interface PullingListener {

        void sceneLayerExpand(String triggerSource);

        void sceneLayerFold(String triggerSource);

        void sceneLayerHidden(String triggerSource);

        void offsetChanged(float offset);
    }
}
