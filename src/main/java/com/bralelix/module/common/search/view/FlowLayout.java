/*
 * Arranges child views in rows that wrap when the next child, margins included, would pass the
 * available width, with an optional cap on the row count and an optional tail view shown only when
 * content is cut off. onMeasure measures every child and sums row heights up to maxLines to size
 * the layout. onLayout then rebuilds the parallel row lists through splitIntoLines and places each
 * row top to bottom, mirrored when the layout direction is right-to-left. splitIntoLines sets the
 * overflow flag and, when a row was dropped, trims the last kept row so the tail view fits at its
 * end.
 */
package com.bralelix.module.common.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.searchbaseframe.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {
    /**
     * Parallel per-row lists: index i in lineViews, lineHeights and lineWidths describes the same
     * row, and heights and widths include child margins. splitIntoLines appends to them and
     * onLayout clears them first, so they hold only the latest layout pass.
     */
    public List<List<View>> lineViews = new ArrayList<>();
    public List<Integer> lineHeights = new ArrayList<>();
    public List<Integer> lineWidths = new ArrayList<>();

    /**
     * Row cap; the default leaves the row count unlimited. Rows past it are not stored by
     * splitIntoLines and are not counted toward the measured height.
     */
    public int maxLines = Integer.MAX_VALUE;
    /**
     * Child view appended to the last kept row on overflow; splitIntoLines keeps it out of
     * ordinary rows and makes it visible only then.
     */
    public View tailView = null;
    /**
     * Set by splitIntoLines: true when the final row could not be stored because maxLines rows
     * already existed.
     */
    public boolean overflowed = false;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Walks the children in order with a running width and height for the current row; maxWidth
     * and maxHeight are that row's starting values (onLayout passes 0, 0). A row is closed when
     * the next child would push it past selfWidth, and closed rows beyond maxLines are discarded
     * while their children still reset the running totals. The tail view counts toward the running
     * row size but is never added to a row here. Example with maxLines 2 and rows of three, three
     * and two children: the first two rows are stored, the third is not, so overflowed becomes
     * true.
     */
    public final void splitIntoLines(int selfWidth, int maxWidth, int maxHeight) {
        List<View> lineViews = new ArrayList<>();
        int size = getChildCount();
        for (int i = 0; i < size; i++) {
            View v = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) v.getLayoutParams();
            int childW = v.getMeasuredWidth();
            int childH = v.getMeasuredHeight();
            // 下一行
            if (lp.leftMargin + childW + lp.rightMargin + maxWidth > selfWidth) {
                if (this.lineViews.size() < maxLines) {
                    this.lineHeights.add(maxHeight);
                    this.lineWidths.add(maxWidth);
                    this.lineViews.add(lineViews);
                }
                maxWidth = 0;
                maxHeight = 0;
                lineViews = new ArrayList<>();
            }
            maxWidth += childW + lp.leftMargin + lp.rightMargin;
            maxHeight = Math.max(maxHeight, childH + lp.topMargin + lp.bottomMargin);
            if (v != tailView) {
                lineViews.add(v);
            }
        }

        // The last open row is stored only if fewer than maxLines rows exist; otherwise the
        // content is marked as overflowed.
        if (this.lineViews.size() < maxLines) {
            lineHeights.add(maxHeight);
            lineWidths.add(maxWidth);
            this.lineViews.add(lineViews);
            overflowed = false;
        } else {
            overflowed = true;
        }

        // Drop trailing views of the last line until the tail view fits behind them
        if (overflowed && tailView != null && this.lineViews.size() > 0) {
            lineViews = this.lineViews.get(this.lineViews.size() - 1);
            MarginLayoutParams lp = (MarginLayoutParams) tailView.getLayoutParams();
            int tailWidth = tailView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int measuredWidth = getMeasuredWidth();
            // If the tail view alone is wider than this layout, the method returns here, before
            // the visibility update below, so the tail keeps whatever visibility it had.
            if (measuredWidth < tailWidth) {
                return;
            }
            // The last row's width is taken out and re-added after trimming. Example: layout width
            // 100, a last row of three 30-wide children (90) and a 25-wide tail: 115 exceeds 100,
            // so one child is dropped, 60 + 25 = 85 fits, and the row becomes two children plus
            // the tail with width 85.
            int selfLineWidth = this.lineWidths.remove(this.lineWidths.size() - 1);
            while (selfLineWidth + tailWidth > measuredWidth) {
                View lastView = lineViews.remove(lineViews.size() - 1);
                MarginLayoutParams lastLp = (MarginLayoutParams) lastView.getLayoutParams();
                selfLineWidth -= lastView.getMeasuredWidth() + lastLp.leftMargin + lastLp.rightMargin;
            }
            // The row height grows if the tail, with its vertical margins, is taller than the
            // row's children.
            int lineHeight = Math.max(this.lineHeights.remove(this.lineHeights.size() - 1), tailView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            this.lineHeights.add(lineHeight);
            this.lineWidths.add(selfLineWidth + tailWidth);
            lineViews.add(tailView);
        }
        // The tail is shown only on overflow and set to GONE otherwise, so it takes no space.
        if (tailView != null) {
            tailView.setVisibility(overflowed ? VISIBLE : GONE);
        }
    }

    /**
     * Chooses the right-to-left placement branch in onLayout.
     */
    public final boolean isRtl() {
        return getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }

    /**
     * Margin params from every generator keep the MarginLayoutParams casts in splitIntoLines and
     * onLayout valid; children added without params fill the parent in both directions.
     */
    @Override
    public LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    /**
     * Rebuilds the rows from the current width on every layout pass, then places each stored row
     * under the previous one, moving down by the row height, which includes vertical margins. GONE
     * children are skipped and take no horizontal space.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        lineViews.clear();
        lineHeights.clear();
        lineWidths.clear();
        splitIntoLines(getWidth(), 0, 0);

        int curTop = 0;
        // Rows are already capped by splitIntoLines; the min bounds the loop by maxLines a second
        // time.
        int count = Math.min(lineViews.size(), maxLines);
        if (isRtl()) {
            for (int i = 0; i < count; i++) {
                List<View> views = lineViews.get(i);
                int lineHeight = lineHeights.get(i);
                // Right-to-left rows start at the right edge; each child's right edge sits
                // leftMargin in from the cursor, and the cursor then moves left by the width plus
                // both margins.
                int curRight = getMeasuredWidth();
                for (int j = 0; j < views.size(); j++) {
                    View child = views.get(j);
                    if (child.getVisibility() == View.GONE) {
                        continue;
                    }
                    MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                    int toRight = curRight - lp.leftMargin;
                    int toLeft = toRight - child.getMeasuredWidth();
                    int toTop = curTop + lp.topMargin;
                    int toBottom = toTop + child.getMeasuredHeight();
                    child.layout(toLeft, toTop, toRight, toBottom);
                    curRight -= child.getMeasuredWidth() + lp.rightMargin + lp.leftMargin;
                }
                curTop += lineHeight;
            }
        } else {
            for (int i = 0; i < count; i++) {
                List<View> views = lineViews.get(i);
                int lineHeight = lineHeights.get(i);

                // Left-to-right rows start at the left edge; each child sits leftMargin past the
                // cursor, which then advances by the width plus both margins.
                int curLeft = 0;
                for (int j = 0; j < views.size(); j++) {
                    View child = views.get(j);
                    if (child.getVisibility() == View.GONE) {
                        continue;
                    }
                    MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                    int toLeft = curLeft + lp.leftMargin;
                    int toTop = curTop + lp.topMargin;
                    int toRight = toLeft + child.getMeasuredWidth();
                    int toBottom = toTop + child.getMeasuredHeight();
                    child.layout(toLeft, toTop, toRight, toBottom);
                    curLeft += child.getMeasuredWidth() + lp.rightMargin + lp.leftMargin;
                }
                curTop += lineHeight;
            }
        }
    }

    /**
     * Measures every child with this layout's specs and replays the wrap rule to find the widest
     * row and the total height of the first maxLines rows. Example: width 100 and three 40-wide,
     * 20-tall children without margins: the third wraps because 80 + 40 > 100, giving two rows, a
     * width of 80 and a height of 40.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int selfWidth = MeasureSpec.getSize(widthMeasureSpec);
        int selfHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeW = MeasureSpec.getMode(widthMeasureSpec);
        int modeH = MeasureSpec.getMode(heightMeasureSpec);

        int maxLineWidth = 0;
        int lineWidth = 0;

        int lineHeight = 0;

        int curTop = 0;
        int childCount = getChildCount();
        int currLine = 0;

        int maxLineCount = childCount;
        for (int i = 0; i < maxLineCount; i++) {
            View view = getChildAt(i);
            measureChild(view, widthMeasureSpec, heightMeasureSpec);

            MarginLayoutParams lp = (MarginLayoutParams) view.getLayoutParams();
            int childW = view.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childH = view.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            // 下一行
            if (lineWidth + childW > selfWidth) {
                maxLineWidth = Math.max(maxLineWidth, Math.max(lineWidth, childW));
                currLine++;
                lineWidth = childW;

                if (currLine <= maxLines) {
                    curTop += lineHeight;
                }
                lineHeight = childH;
            } else {
                lineWidth += childW;
                lineHeight = Math.max(lineHeight, childH);
            }

            // After the last child, the open row is closed the same way so its width and height
            // are counted.
            if (i == childCount - 1) {
                maxLineWidth = Math.max(maxLineWidth, lineWidth);
                currLine++;
                if (currLine <= maxLines) {
                    curTop += lineHeight;
                }
            }
        }

        // EXACTLY specs keep the given size; otherwise the widest row and summed row heights are
        // used, both 0 when there are no children.
        int w = modeW == MeasureSpec.EXACTLY ? selfWidth : maxLineWidth;
        int h = modeH == MeasureSpec.EXACTLY ? selfHeight : curTop;
        setMeasuredDimension(w, h);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    /**
     * Read by onMeasure, splitIntoLines and onLayout on their next pass.
     */
    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    /**
     * Null is ignored. The view is detached from any parent and added as the last child, so it is
     * measured with the others and recognised by identity in splitIntoLines.
     */
    public void setTailView(View view) {
        if (view == null) {
            return;
        }

        tailView = view;
        ViewUtil.removeFromParent(view);
        addView(view);
    }
}
