/*
 * Wraps another PagerAdapter so its pages can be paged in a loop. When the wrapped adapter has two
 * or more pages, one extra virtual page is added at each end, and toRealPosition maps every
 * virtual position back to a wrapped one so the extras show the last and first real pages. Page
 * lifecycle and state calls are forwarded to the wrapped adapter after that mapping. With
 * boundaryEnabled, the pages at the first and last real positions are kept in cachedItems instead
 * of being destroyed.
 */
package payment.ui.looppager;

import android.content.Context;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import androidx.fragment.app.FragmentPagerAdapter;

import payment.ui.adapter.PagerAdapterBase;

public class LoopPagerAdapter extends PagerAdapterBase<String> {

    public PagerAdapter wrappedAdapter;
    /**
     * Pages kept back by destroyItem, keyed by virtual position; instantiateItem hands each one
     * out once, and notifyDataSetChanged drops them all.
     */
    public SparseArray<CachedItem> cachedItems = new SparseArray<>();

    public boolean boundaryEnabled;

    // =========================== Constructor ==============================================

    /**
     * @param wrappedAdapter Instance of a wrapped pager adapter.
     */
    public LoopPagerAdapter(Context mContext, PagerAdapter wrappedAdapter) {
        super(mContext);
        this.wrappedAdapter = wrappedAdapter;
    }

    public PagerAdapter getWrappedAdapter() {
        return this.wrappedAdapter;
    }

    public int toVirtualPosition(int realPosition) {
        // Real position 0 maps to virtual 1, because virtual 0 is the leading extra page when
        // there are two or more pages.
        return realPosition + 1;
    }

    public final int getFirstPosition(){
        return 1;
    }

    public final int getLastPosition(){
        return getFirstPosition() + getRealCount() - 1;
    }

    public void setBoundaryEnabled(boolean boundaryEnabled) {
        this.boundaryEnabled = boundaryEnabled;
    }

    public int toRealPosition(int virtualPosition) {
        final int realCount = getRealCount();
        if (realCount <= 0) {
            return 0;
        }

        // Shifts by one for the leading extra page and wraps; with 3 real pages, virtual 0 gives
        // -1, corrected below to 2, and virtual 4 gives 3 % 3 = 0.
        int realPosition = (virtualPosition - 1) % realCount;

        if (realPosition < 0) {
            realPosition += realCount;
        }

        return realPosition;
    }

    public int getRealCount() {
        return wrappedAdapter.getCount();
    }

// =========================== Methods of PagerAdapter ==================================

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        final int firstPosition = getFirstPosition();
        final int lastPosition = getLastPosition();

        // When the wrapped adapter is a FragmentPagerAdapter, the virtual position is passed through unchanged.
        final int realPosition = wrappedAdapter instanceof FragmentPagerAdapter ? position : toRealPosition(position);

        // With 3 real pages the kept positions are 1 and 3, the pages next to the extras at 0 and
        // 4.
        if (boundaryEnabled && (position == firstPosition || position == lastPosition)) {
            CachedItem cachedItem = new CachedItem(container, realPosition, object);
            cachedItems.put(position, cachedItem);

        } else{
            wrappedAdapter.destroyItem(container, realPosition, object);
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        wrappedAdapter.finishUpdate(container);
    }

    @Override
    public int getCount() {

        // Zero or one page gets no extra pages, so a single page does not loop.
        if(wrappedAdapter.getCount() <= 1){
            return wrappedAdapter.getCount();
        }

        return wrappedAdapter.getCount() + 2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        final int realPosition = wrappedAdapter instanceof FragmentPagerAdapter ? position : toRealPosition(position);

        if (boundaryEnabled) {
            CachedItem cachedItem = cachedItems.get(position);
            if (cachedItem != null) {
                cachedItems.remove(position);
                return cachedItem.item;
            }
        }

        return wrappedAdapter.instantiateItem(container, realPosition);

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return wrappedAdapter.isViewFromObject(view, object);
    }

    @Override
    public void notifyDataSetChanged() {
        // A fresh cache is made before the base notification, so the rebuild that POSITION_NONE
        // triggers never finds old cached page objects.
        cachedItems = new SparseArray<>();
        super.notifyDataSetChanged();
    }

    @Override
    public void restoreState(Parcelable bundle, ClassLoader classLoader) {
        wrappedAdapter.restoreState(bundle, classLoader);
    }

    @Override
    public Parcelable saveState() {
        return wrappedAdapter.saveState();
    }

    @Override
    public void startUpdate(ViewGroup container) {
        wrappedAdapter.startUpdate(container);
    }


    public static class CachedItem {

        public Object item;

        public CachedItem(ViewGroup container, int position, Object item) {
            this.item = item;
        }
    }
}
