package pager;

import android.content.Context;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import androidx.fragment.app.FragmentPagerAdapter;
import h.c.g.a.pager.RefreshablePagerAdapter;

/**
 * 无限循环适配器
 */
public class LoopPagerAdapter extends RefreshablePagerAdapter<String> {

    public PagerAdapter pagerAdapter;
    /**
     * Keyed by virtual position and holding only items at the first and last real positions.
     * Replaced on every notifyDataSetChanged.
     */
    public SparseArray<CachedItem> cachedItems = new SparseArray<>();
    public boolean boundaryCaching;

    public LoopPagerAdapter(Context context, PagerAdapter pagerAdapter) {
        super(context);
        this.pagerAdapter = pagerAdapter;
    }

    public PagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    public final int getLeadingOffset() {
        return 1;
    }

    public final int getLastRealPosition() {
        return getLeadingOffset() + getRealCount() - 1;
    }

    public void setBoundaryCaching(boolean boundaryCaching) {
        this.boundaryCaching = boundaryCaching;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        int leadingOffset = getLeadingOffset();
        int lastRealPosition = getLastRealPosition();
        int realPosition = position;
        // Positions for a FragmentPagerAdapter are passed through unchanged instead of being mapped to
        // real positions.
        if (!(getPagerAdapter() instanceof FragmentPagerAdapter)) {
            realPosition = toRealPosition(realPosition);
        }
        // With boundary caching, items at these two positions are kept instead of destroyed. A
        // later instantiateItem at the same position then returns the same object.
        if (boundaryCaching &&
                (position == leadingOffset || position == lastRealPosition)) {
            cachedItems.put(position, new CachedItem(container, realPosition, object));
        } else {
            getPagerAdapter().destroyItem(container, realPosition, object);
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        getPagerAdapter().finishUpdate(container);
    }

    @Override
    public int getCount() {
        // A single page gets no wrap-around copies, and an empty adapter reports 0.
        if (getPagerAdapter().getCount() <= 1) {
            return getPagerAdapter().getCount();
        }
        // One extra page before and after the real ones. With 3 real pages, virtual 0..4 show real
        // 2,0,1,2,0.
        return getPagerAdapter().getCount() + 2;
    }

    public int getRealCount() {
        return getPagerAdapter().getCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int realPosition = position;
        if (!(getPagerAdapter() instanceof FragmentPagerAdapter)) {
            realPosition = toRealPosition(realPosition);
        }
        if (boundaryCaching) {
            // A cached item is handed out once and then removed.
            CachedItem cachedItem = cachedItems.get(position);
            if (cachedItem != null) {
                cachedItems.remove(position);
                return cachedItem.item;
            }
            return getPagerAdapter().instantiateItem(container, realPosition);
        } else {
            return getPagerAdapter().instantiateItem(container, realPosition);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return getPagerAdapter().isViewFromObject(view, o);
    }

    @Override
    public void notifyDataSetChanged() {
        // Items held for the old data are dropped without ever going to the wrapped adapter's
        // destroyItem.
        cachedItems = new SparseArray<>();
        super.notifyDataSetChanged();
    }

    @Override
    public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
        getPagerAdapter().restoreState(parcelable, classLoader);
    }

    @Override
    public Parcelable saveState() {
        return getPagerAdapter().saveState();
    }

    @Override
    public void startUpdate(ViewGroup container) {
        getPagerAdapter().startUpdate(container);
    }

    public int toRealPosition(int position) {
        int realCount = getRealCount();
        if (realCount <= 0) {
            return 0;
        }
        // Subtracts the leading offset, then wraps. Java's % keeps the sign, hence the correction:
        // position 0 with 3 real pages gives -1, corrected to 2.
        int realPosition = (position - 1) % realCount;
        if (realPosition < 0) {
            realPosition += realCount;
        }
        return realPosition;
    }

    /**
     * Inverse of toRealPosition for real indexes 0..count-1 (real 0 is virtual 1). No wrapping is
     * applied.
     */
    public int toVirtualPosition(int realPosition) {
        return realPosition + getLeadingOffset();
    }

    public static class CachedItem {
        public Object item;

        @SuppressWarnings("UnusedParameters")
        public CachedItem(ViewGroup container, int position, Object item) {
            this.item = item;
        }
    }
}
