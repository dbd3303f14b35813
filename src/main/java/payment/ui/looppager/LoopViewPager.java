/*
 * ViewPager that shows any adapter as an endless loop by wrapping it in a LoopPagerAdapter.
 * Callers work in real page positions: getAdapter, getCurrentItem, setCurrentItem and page-change
 * callbacks translate to and from the wrapper's virtual positions, and boundaryCaching is passed
 * on to the wrapper. Touch handling swallows exceptions from the base pager and reports the event
 * as not handled.
 */
package payment.ui.looppager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.global.payment.ui.pager.PaymentViewPagerFixed;

public class LoopViewPager extends PaymentViewPagerFixed {

    public LoopPagerAdapter loopAdapter;

    public ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * Returns the index before curIndex, wrapping around itemCount: with 5 items, index 0 gives 4
     * and index 6 gives 0.
     */
    public static int wrapPreviousIndex(int curIndex, int itemCount) {
        int previousIndex =  curIndex - 1;
        if (previousIndex < 0) {
            previousIndex = previousIndex + itemCount;
        }else if(itemCount != 0){
            previousIndex = previousIndex % itemCount;
        }
        return previousIndex;
    }

    // =========================== Constructor ==============================================

    protected LoopViewPager() {
        super(null, null);
    }

    public LoopViewPager(Context context) {
        super(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void setAdapter(PagerAdapter adapter) {
         // Each call builds a new wrapper, so the boundary setting is copied onto it here.
         loopAdapter = new LoopPagerAdapter(getContext(), adapter);
         loopAdapter.setBoundaryEnabled(boundaryCaching);
        super.setAdapter(loopAdapter);
        // Real position 0 becomes virtual 1, so the pager starts on the first real page rather
        // than the leading extra page.
        setCurrentItem(0, false);
    }

    @Override
    public PagerAdapter getAdapter() {
        // Returns the caller's own adapter, not the wrapper, or null when no adapter is set.
        return loopAdapter != null ? loopAdapter.getWrappedAdapter() : loopAdapter;
    }


    @Override
    public int getCurrentItem() {
        return loopAdapter != null ? loopAdapter.toRealPosition(super.getCurrentItem()) : 0;
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem((loopAdapter).toVirtualPosition(item), smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        // Scrolls smoothly only when the requested real position differs from the current one.
        if (getCurrentItem() != item) {
            setCurrentItem(item, true);
        }
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {

        // The listener is stored here and called through loopListener with real positions.
        pageChangeListener = listener;
        super.setOnPageChangeListener(loopListener);

    }

    /**
     * Turns each virtual position into a real one; with 3 real pages, a scroll reported at virtual
     * 0 reaches the caller as real page 2.
     */
    private final ViewPager.OnPageChangeListener loopListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(loopAdapter != null ? loopAdapter.toRealPosition(position) : position);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(loopAdapter != null ? loopAdapter.toRealPosition(position) : position,
                        positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }
    };


    /** Enable caching of items at the last and first position while paging */
    public boolean boundaryCaching = false;

    public void setBoundaryCaching(boolean boundaryCaching) {
        this.boundaryCaching = boundaryCaching;
        // Applies the setting to an already installed wrapper; before setAdapter it is only stored
        // and picked up there.
        if (loopAdapter != null) {
            loopAdapter.setBoundaryEnabled(boundaryCaching);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        }
        catch (Exception exc) {
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException | IndexOutOfBoundsException exc) {
            return false;
        }
    }



}
