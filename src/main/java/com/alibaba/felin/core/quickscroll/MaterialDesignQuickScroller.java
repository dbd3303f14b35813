/*
 * Turns a vertical touch on this strip into a jump within a list. On down and move events it moves
 * a handle and an optional scroll bar to follow the finger. It then maps the touch height to an
 * item index and asks the section indexer for preview text and a target row, which the list
 * selects. On up or cancel it fades the handle out. The constructors set no fields, so the caller
 * must assign the list, indexer, views and both animations before any touch or setFadeDuration
 * call.
 */
package com.alibaba.felin.core.quickscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Adapter;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.theme.ids.widget.quickscroll.ScrollLine;
import app.theme.ids.widget.quickscroll.SpmPage;
import app.theme.ids.widget.quickscroll.SpmUtil;
import app.theme.ids.widget.quickscroll.TrackPage;

public class MaterialDesignQuickScroller extends View {

    /**
     * A value of 1 centres the handle on the finger, and 2 keeps the handle above the scroll bar.
     * Other values leave the handle where it is, and on ACTION_DOWN they only fade it in, with no
     * padding change.
     */
    public int scrollMode;

    public AlphaAnimation fadeInAnimation;
    public AlphaAnimation fadeOutAnimation;

    public SpmPage sectionIndexer;
    public int itemCount;
    public ListView listView;
    public View scrollHandle;
    public TrackPage scrollBar;
    public ScrollLine scrollLine;
    public TextView previewText;
    /**
     * Group of an ExpandableListView that the last touch resolved to. It keeps its old value when
     * a touch maps to no group (packed group -1).
     */
    public int expandedGroup;


    public MaterialDesignQuickScroller(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialDesignQuickScroller(Context context, AttributeSet attrs,
                                       int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Both animations must already be assigned, or this throws.
     */
    public void setFadeDuration(long duration) {
        fadeInAnimation.setDuration(duration);
        fadeOutAnimation.setDuration(duration);
    }

    public void setFixedSize(int size) {
        previewText.setEms(size);
    }

    public void setScrollBarVisible(int visible) {
        scrollBar.setVisibility(visible);
    }

    public void setScrollLineVisible(int visible) {
        scrollLine.setVisibility(visible);
    }

    /**
     * 竖直移动scroll bar
     */
    public void positionScrollBar(float y) {
        // y 值的范围
        if (y < 10) {
            // Keeps a 10 px margin at both ends. For example, with a view height of 500 and a bar
            // height of 40, y is held within 10..450.
            y = 10;
        } else if (y > getHeight() - scrollBar.getHeight() - 10) {
            y = getHeight() - scrollBar.getHeight() - 10;
        }

        SpmUtil.setViewY(scrollBar, y);
    }

    /**
     * 根据Touch事件的Y值，更新整个QuickScroller
     */
    public void updateForTouchY(float touchY) {

        // scrollMode == 2时，移动scroll handle，使其位于scroll bar上方
        if (scrollMode == 2) {
            // Centres the bar on the finger and puts the handle's bottom on the bar's top. For
            // example, touchY 200, handle 60 and bar 40 give 200 - 60 - 20 = 120. The bar height
            // is halved with integer division.
            float y = touchY - scrollHandle.getHeight() - scrollBar.getHeight() / 2;

            if ((y < 0)) {
                y = 0;
            } else {
                // The bottom test uses the finger position, not y. Within half a bar of the
                // bottom, the handle is pinned just above a bottom-aligned bar.
                if (touchY > (getHeight() - scrollBar.getHeight() / 2)) {
                    y = getHeight() - scrollBar.getHeight() - scrollHandle.getHeight();
                }
            }
            SpmUtil.setViewY(scrollHandle, y);
        }
        // scrollMode == 1时，移动scroll handle
        else if (scrollMode == 1) {
            // Centres the handle on the finger, held within 0..(height - handle height).
            float y = touchY - scrollHandle.getHeight() / 2;

            if (y < 0) {
                y = 0;
            } else {
                if (y > getHeight() - scrollHandle.getHeight()) {
                    y = getHeight() - scrollHandle.getHeight();
                }
            }
            SpmUtil.setViewY(scrollHandle, y);
        }

        // A hidden bar is neither moved nor selected. The bar's centre is placed under the finger,
        // and positionScrollBar then applies its margins.
        if (scrollBar.getVisibility() == VISIBLE) {
            scrollBar.setSelected(true);
            positionScrollBar(touchY - scrollBar.getHeight() / 2);
        }

        // Float division gives a proportional index. For example, height 1000, touchY 250 and 40
        // items give 10. During a move the finger can leave the view, so this can fall outside the
        // range until the clamp below.
        int itemIndex = (int) (touchY / getHeight() * itemCount);

        if (listView instanceof ExpandableListView) {
            long itemAndGroup = ((ExpandableListView) listView).getExpandableListPosition(itemIndex);
            int p = ExpandableListView.getPackedPositionGroup(itemAndGroup);
            if (p != -1)
                expandedGroup = p;
        }

        // itemCount is at least 1 here, since onTouchEvent returns early on an empty adapter, so
        // the result lies within 0..itemCount-1.
        if (itemIndex < 0) {
            itemIndex = 0;
        } else if (itemIndex >= itemCount) {
            itemIndex = itemCount - 1;
        }

        previewText.setText(sectionIndexer.getSectionText(itemIndex, expandedGroup));
        listView.setSelection(sectionIndexer.getPositionForSection(itemIndex, expandedGroup));
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The count is read again on every event. A HeaderViewListAdapter is unwrapped so that its
        // header and footer rows are not counted.
        Adapter adapter = listView.getAdapter();

        // With no adapter or no items, false is returned, so the gesture is not consumed.
        if (adapter == null)
            return false;

        if (adapter instanceof HeaderViewListAdapter)
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();

        itemCount = adapter.getCount();

        if (itemCount == 0)
            return false;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (scrollMode == 1 || scrollMode == 2) {
                    scrollHandle.startAnimation(fadeInAnimation);
                    // In modes 1 and 2 the handle gets right padding equal to this view's width
                    // before the first position update.
                    scrollHandle.setPadding(0, 0, getWidth(), 0);
                } else {
                    scrollHandle.startAnimation(fadeInAnimation);
                }

                updateForTouchY(event.getY());
                return true;

            case MotionEvent.ACTION_MOVE:
                updateForTouchY(event.getY());
                return true;

            // Ending the drag deselects the bar and fades the handle out. Both stay at their last
            // positions.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (scrollBar.getVisibility() == VISIBLE) {
                    scrollBar.setSelected(false);
                }

                scrollHandle.startAnimation(fadeOutAnimation);
                return true;
        }

        // Other actions, such as a second pointer, are not handled.
        return false;
    }
}
