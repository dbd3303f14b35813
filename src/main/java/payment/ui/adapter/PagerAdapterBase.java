/*
 * Base pager adapter whose getItemPosition always returns POSITION_NONE, so ViewPager treats every
 * page as changed and rebuilds pages after notifyDataSetChanged.
 */
package payment.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public abstract class PagerAdapterBase<T> extends PagerAdapter {

    public PagerAdapterBase(Context context) {
        new ArrayList<T>();
        LayoutInflater.from(context);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }


}
