/*
 * Abstract PagerAdapter base that answers POSITION_NONE for every page object, so each
 * notifyDataSetChanged makes the ViewPager destroy and rebuild all pages.
 */
package h.c.g.a.pager;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * 当数据集发生变化时 所有page会被重新创建 无需通知各个fragment去进行数据刷新
 */
public abstract class RefreshablePagerAdapter<T> extends PagerAdapter {

    public RefreshablePagerAdapter(Context context) {
        new ArrayList<T>();
        LayoutInflater.from(context);
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }
}
