package com.alibaba.felin.core.horizon;

/**
 * ScrollListener的状态
 * SCROLL_STATE_IDLE
 * 表示当前没有滑动
 *
 * SCROLL_STATE_TOUCH_SCROLL
 * 表示当前正由用户通过手指进行滑动
 *
 * SCROLL_STATE_FLING
 * 表示用户的手指已经离开光标继续滑动
 */
public enum HorizontalListView$OnScrollStateChangedListener$ScrollState {
    /**
     * Order follows a scroll gesture: idle, finger drag, then fling after release.
     */
    SCROLL_STATE_IDLE,
    SCROLL_STATE_TOUCH_SCROLL,
    SCROLL_STATE_FLING
}
