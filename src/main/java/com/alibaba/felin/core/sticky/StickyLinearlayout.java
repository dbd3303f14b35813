package com.alibaba.felin.core.sticky;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The single child of StickyScrollableLayout. The view it is told to keep stuck is drawn after its
 * siblings, so it stays on top of the content that scrolls under it.
 */
public class StickyLinearlayout extends LinearLayout {

    public View stickyView;
    public int stickyPositionY;

    public StickyLinearlayout(Context context) {
        this(context, null);
    }

    public StickyLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Without this getChildDrawingOrder is never asked.
        setChildrenDrawingOrderEnabled(true);
    }

    public void setStickyView(View stickyView, int stickyPositionY) {
        // Redraws only on a change of view or position.
        if (this.stickyView != stickyView || this.stickyPositionY != stickyPositionY) {
            this.stickyView = stickyView;
            this.stickyPositionY = stickyPositionY;
            invalidate();
        }
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        // A view that is not a child (index -1) leaves the normal order.
        int stickyIndex = stickyView == null ? -1 : indexOfChild(stickyView);
        if (stickyIndex < 0) {
            return drawingPosition;
        }
        // The sticky child is drawn last and the others close up, e.g. 4 children, sticky at 1:
        // positions 0, 1, 2, 3 draw 0, 2, 3, 1.
        if (drawingPosition == childCount - 1) {
            return stickyIndex;
        }
        return drawingPosition < stickyIndex ? drawingPosition : drawingPosition + 1;
    }
}
