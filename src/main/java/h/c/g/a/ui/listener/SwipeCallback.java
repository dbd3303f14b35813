/*
 * Lets a caller approve moves between positions and swipes at a position, and signal a reset.
 */
package h.c.g.a.ui.listener;

/**
 * 滑动回调
 */
public interface SwipeCallback {
    /**
     * 是否可移动
     */
    public boolean canMove(int src, int dest);

    /**
     * 是否可滑动或删除
     */
    public boolean canSwipe(int position);

    void onReset();
}
