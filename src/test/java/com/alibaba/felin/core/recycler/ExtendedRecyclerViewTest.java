package com.alibaba.felin.core.recycler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The list with a header: the rows of the wrapped adapter show below the header as they change; the
 * empty view shows while the adapter has no rows.
 */
@RunWith(RobolectricTestRunner.class)
public class ExtendedRecyclerViewTest {

    static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final List<String> items = new ArrayList<>();

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(items.get(position));
        }
    }

    private static List<String> shown(ExtendedRecyclerView list) {
        for (int i = 0; i < 5; i++) shadowOf(Looper.getMainLooper()).idle();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            out.add(child == list.headerContainer ? "header" : ((TextView) child).getText().toString());
        }
        return out;
    }

    @Test
    public void insertedRowsShowBelowTheHeader() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExtendedRecyclerView list = new ExtendedRecyclerView(activity, null);
        list.setLayoutManager(new LinearLayoutManager(activity));
        TextView header = new TextView(activity);
        header.setText("header");
        list.headerContainer.addView(header);
        Rows rows = new Rows();
        list.setAdapter(rows);
        activity.setContentView(list);
        shown(list);

        rows.items.add("b");
        rows.notifyItemInserted(0);
        assertEquals(Arrays.asList("header", "b"), shown(list));
        rows.items.add(0, "a");
        rows.notifyItemInserted(0);
        rows.items.set(1, "c");
        rows.notifyItemChanged(1);
        assertEquals(Arrays.asList("header", "a", "c"), shown(list));
    }

    @Test
    public void emptyViewFollowsTheRealItemCount() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExtendedRecyclerView withHeader = new ExtendedRecyclerView(activity, null);
        withHeader.headerContainer.addView(new TextView(activity));
        withHeader.setAdapter(new Rows());
        View empty = new View(activity);
        withHeader.setEmptyView(empty);
        assertEquals(View.VISIBLE, empty.getVisibility());

        ExtendedRecyclerView plain = new ExtendedRecyclerView(activity, null);
        Rows rows = new Rows();
        rows.items.add("a");
        plain.setAdapter(rows);
        plain.setEmptyView(empty);
        assertEquals(View.GONE, empty.getVisibility());
    }
}
