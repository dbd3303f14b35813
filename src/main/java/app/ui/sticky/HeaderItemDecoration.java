/*
 * Draws a header view, inflated from a layout, ahead of a RecyclerView's first adapter item.
 * layoutHeader inflates, measures and lays out the header once. getItemOffsets reserves that much
 * space before position 0: the header's height when vertical, its width when horizontal.
 * onDrawOver translates the canvas so the header sits just before the first item and scrolls with
 * it. The header is never added to the RecyclerView; it is only measured and drawn onto the
 * canvas.
 */
package app.ui.sticky;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView ItemDecoration that renders a view before the first item of the RecyclerView
 */
public class HeaderItemDecoration extends RecyclerView.ItemDecoration {
    public final Context context;
    public final int layoutRes;
    public final int orientation;
    /**
     * Null until the first layoutHeader call, then cached. Later size changes of the RecyclerView
     * do not re-measure it.
     */
    public View headerView;

    /**
     * @param context     context used to inflate the header view
     * @param orientation LinearLayoutManager.VERTICAL or LinearLayoutManager.HORIZONTAL
     * @param layoutRes   layout resource id for view that will be displayed in the header
     */
    public HeaderItemDecoration(Context context, int orientation, @LayoutRes int layoutRes) {
        this.context = context;
        this.orientation = orientation;
        this.layoutRes = layoutRes;
    }

    /**
     * create and layout internal header view based on the specified resource layout
     */
    public void layoutHeader(RecyclerView recyclerView) {
        if (headerView == null) {
            headerView = LayoutInflater.from(context).inflate(layoutRes, recyclerView, false);
            // Defaults to wrap_content so the width and height read below are never taken from
            // null params.
            if (headerView.getLayoutParams() == null) {
                headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            int widthSpec;
            int heightSpec;
            // Along the scroll axis the spec is UNSPECIFIED so the header takes its natural
            // length; across it, the spec is EXACTLY the RecyclerView's size.
            if (orientation == LinearLayoutManager.VERTICAL) {
                widthSpec = View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), View.MeasureSpec.EXACTLY);
                heightSpec = View.MeasureSpec.makeMeasureSpec(recyclerView.getHeight(), View.MeasureSpec.UNSPECIFIED);
            } else {
                widthSpec = View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), View.MeasureSpec.UNSPECIFIED);
                heightSpec = View.MeasureSpec.makeMeasureSpec(recyclerView.getHeight(), View.MeasureSpec.EXACTLY);
            }
            // Subtracts the RecyclerView's padding and applies the header's requested size. For
            // example, a match_parent width in a 1080px list with 16px padding on each side
            // measures exactly 1048.
            int childWidth = ViewGroup.getChildMeasureSpec(widthSpec, recyclerView.getPaddingLeft() + recyclerView.getPaddingRight(), headerView.getLayoutParams().width);
            int childHeight = ViewGroup.getChildMeasureSpec(heightSpec, recyclerView.getPaddingTop() + recyclerView.getPaddingBottom(), headerView.getLayoutParams().height);
            headerView.measure(childWidth, childHeight);
            // Laid out at the origin; onDrawOver positions it by translating the canvas instead.
            headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        // Offsets can be requested before any draw, so the header is laid out here first to have a
        // measured size.
        if (headerView == null) {
            layoutHeader(recyclerView);
        }
        int position = recyclerView.getChildAdapterPosition(view);
        // Only adapter position 0 gets space. Views without an adapter position (-1) get none.
        if (position == 0) {
            if (orientation == LinearLayoutManager.VERTICAL) {
                outRect.set(0, headerView.getMeasuredHeight(), 0, 0);
            } else {
                outRect.set(headerView.getMeasuredWidth(), 0, 0, 0);
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.State state) {
        // With a 100px header and item 0's top at 100, the header draws at 0 to 100. After
        // scrolling 40px, item 0's top is 60 and the header draws at -40, partly off-screen.
        if (recyclerView.getChildCount() > 0) {
            View firstView = recyclerView.getChildAt(0);
            int firstPosition = recyclerView.getChildAdapterPosition(firstView);
            if (firstPosition == 0) {
                if (orientation == LinearLayoutManager.VERTICAL) {
                    c.translate(0, firstView.getTop() - headerView.getHeight());
                } else {
                    c.translate(firstView.getLeft() - headerView.getWidth(), 0);
                }
            } else {
                // Item 0 is no longer the first child, so the header has scrolled away and nothing
                // is drawn.
                return;
            }
        } else {
            // An empty list has no item to anchor to, so the header is drawn untranslated at the
            // canvas origin.
            if (headerView == null) {
                layoutHeader(recyclerView);
            }
        }
        headerView.draw(c);
    }
}
