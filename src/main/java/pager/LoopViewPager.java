package pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 无限循环ViewPager
 */
public class LoopViewPager extends SafeViewPager {
    public LoopPagerAdapter loopAdapter;
    public ViewPager.OnPageChangeListener pageChangeListener;
    public boolean boundaryCaching;

    public LoopViewPager(Context context) {
        super(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Wraps backward: previousIndex(0, 5) is 4 and previousIndex(3, 5) is 2. With count 0, index 0
     * returns -1.
     */
    public static int previousIndex(int index, int count) {
        int previous = index - 1;
        if (previous < 0) {
            previous += count;
        } else if (count != 0) {
            previous %= count;
        }
        return previous;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public PagerAdapter getAdapter() {
        //noinspection ConstantConditions
        return loopAdapter != null ? loopAdapter.getPagerAdapter() : null;
    }

    @Override
    public int getCurrentItem() {
        // Returns the real index, not the virtual one the base pager holds. Returns 0 when no
        // adapter is set.
        return loopAdapter != null ? loopAdapter
                .toRealPosition(super.getCurrentItem()) : 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only these two exception types are swallowed. Other exceptions still propagate.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException exception) {
            return false;
        } catch (IndexOutOfBoundsException exception) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // Every adapter is wrapped anew, and the caching flag set earlier is carried over.
        // Selecting 0 moves to virtual position 1, the first real page.
        loopAdapter = new LoopPagerAdapter(getContext(), adapter);
        loopAdapter.setBoundaryCaching(boundaryCaching);
        super.setAdapter(loopAdapter);
        setCurrentItem(0, false);
    }

    public void setBoundaryCaching(boolean flag) {
        boundaryCaching = flag;
        if (loopAdapter != null) {
            loopAdapter.setBoundaryCaching(flag);
        }
    }

    @Override
    public void setCurrentItem(int position, boolean smoothScroll) {
        // Takes a real index. loopAdapter is null before setAdapter, so calling this earlier
        // throws NullPointerException.
        super.setCurrentItem(loopAdapter.toVirtualPosition(position), smoothScroll);
    }

    @Override
    public void setCurrentItem(int position) {
        // Compares real indexes and scrolls smoothly only when the page actually changes.
        if (getCurrentItem() != position) {
            setCurrentItem(position, true);
        }
    }

    @Override
    public void setOnPageChangeListener(final ViewPager.OnPageChangeListener listener) {
        // The listener is stored and registered with the base pager, receiving real indexes.
        this.pageChangeListener = listener;
        super.setOnPageChangeListener(listener == null ? null : new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                listener.onPageScrolled(loopAdapter.toRealPosition(position), positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(loopAdapter.toRealPosition(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        });
    }
}
