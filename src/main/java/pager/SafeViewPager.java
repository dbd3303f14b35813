package pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.felin.core.recycler.ExtendedRecyclerView;

/**
 * 安全的viewPager
 */
public class SafeViewPager extends ViewPager {

    protected SafeViewPager() {
        super(null);
    }

    public SafeViewPager(Context context) {
        super(context);
    }

    public SafeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            ViewParent parent = getParent();
            // Walks up to the first ExtendedRecyclerView ancestor only. If no ancestor is one,
            // nothing is notified.
            while (parent instanceof View) {
                if (parent instanceof ExtendedRecyclerView) {
                    ExtendedRecyclerView recyclerParent = ((ExtendedRecyclerView) parent);
                    recyclerParent.disallowParentIntercept();
                    break;
                }
                parent = parent.getParent();
            }
        }  // 按下时通知最近的外层ExtendedRecyclerView
        // These two exceptions make the event count as not intercepted. Any other exception
        // propagates.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException exception) {
            return false;
        } catch (IndexOutOfBoundsException exception) {
            return false;
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Any exception thrown while resizing is dropped and the new size is not retried.
        try {
            super.onSizeChanged(w, h, oldw, oldh);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            // Catches every exception, unlike onInterceptTouchEvent, which catches only two types.
            return super.onTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }
}
