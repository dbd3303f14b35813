package com.taobao.android.searchbaseframe;

import android.app.Activity;
import android.app.Application;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.business.recommend.list.ui.NestedRecyclerView;
import com.taobao.android.searchbaseframe.business.recommend.list.ui.RcmdRecyclerView;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.business.srp.web.uikit.DragObserverLayout;
import com.taobao.android.searchbaseframe.uikit.appbar.SlideFrameLayout;
import com.taobao.android.searchbaseframe.uikit.syncscroll.NestedCoordinatorLayout;
import com.taobao.android.searchbaseframe.uikit.syncscroll.SyncScrollListManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The layered header: it slides up level by level and keeps a sticky level on screen. The synced
 * lists of a recommend feed: the host's top list, a snap bar and the feed below it, moved as one;
 * the feed in an item of the host's list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UiKitTest {
    @Test
    public void headerSlidesWithinItsRangeAndKeepsTheStickyLevel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SlideFrameLayout header = new SlideFrameLayout(activity);
        // search bar (level 0), tabs (level 1), sort bar (level 2)
        int[] heights = {100, 50, 30};
        for (int level = 0; level < heights.length; level++) {
            header.addView(new View(activity), new SlideFrameLayout.LayoutParams(-1, heights[level], level, level));
        }
        header.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        header.layout(0, 0, 1080, header.getMeasuredHeight());
        assertEquals(180, header.getHeight());
        final List<Integer> moves = new ArrayList<>();
        header.setAppBarMoveListner(moves::add);

        header.setOffset(-1000);
        assertEquals(-180, header.getCurrentOffset());
        header.setOffset(25);
        assertEquals(0, header.getCurrentOffset());

        // with the sort bar staying on screen the header stops when only it is left
        header.setStayOnScreenLevel(2);
        header.setOffset(-1000);
        assertEquals(-150, header.getCurrentOffset());
        header.setOffset(-60);
        assertEquals(-60, header.getCurrentOffset());
        assertEquals("[-180, 0, -150, -60]", moves.toString());
    }

    /** A list of the given number of 200 px rows. */
    private static <T extends RecyclerView> T rows(T list, int count) {
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                View row = new View(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(-1, 200));
                return new RecyclerView.ViewHolder(row) { };
            }

            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }

            public int getItemCount() { return count; }
        });
        return list;
    }

    @Test
    public void feedInTheDockedItemOfTheHostListTakesTheDrag() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the host's list: a 600 px row, then an item as tall as the list that holds the feed
        RcmdRecyclerView feed = rows(new RcmdRecyclerView(activity), 20);
        NestedRecyclerView host = new NestedRecyclerView(activity);
        host.setLayoutManager(new LinearLayoutManager(activity));
        host.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public int getItemViewType(int position) { return position; }

            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                FrameLayout item = new FrameLayout(parent.getContext());
                item.setLayoutParams(new RecyclerView.LayoutParams(-1, type == 0 ? 600 : -1));
                if (type == 1) item.addView(feed, -1, -1);
                return new RecyclerView.ViewHolder(item) { };
            }

            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }

            public int getItemCount() { return 2; }
        });
        activity.setContentView(host);
        host.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        host.layout(0, 0, 1080, 1920);
        host.scrollBy(0, 600);
        assertEquals(0, ((View) feed.getParent()).getTop());

        // a drag upward on the feed
        int feedOffset = feed.computeVerticalScrollOffset();
        host.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 540, 1000, 0));
        for (int y = 900; y >= 600; y -= 100) {
            host.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 540, y, 0));
        }
        host.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 540, 600, 0));
        assertTrue(feed.computeVerticalScrollOffset() > feedOffset);
    }

    @Test
    public void syncedListsShowTheFeedOnlyWhenAskedAndJumpBetweenTopAndFeed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // as the recommend module installs it: the host's list on top, a snap bar, the feed list
        NestedCoordinatorLayout root = new NestedCoordinatorLayout(activity);
        root.addView(rows(new RecyclerView(activity), 3), new CoordinatorLayout.LayoutParams(-1, 600));
        FrameLayout snap = new FrameLayout(activity);
        snap.addView(new View(activity), new FrameLayout.LayoutParams(-1, 100));
        PartnerRecyclerView feed = rows(new PartnerRecyclerView(activity), 20);
        SyncScrollListManager manager = SyncScrollListManager.create(feed, snap).setSnap(true).install(root);
        activity.setContentView(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        final List<String> offsets = new ArrayList<>();
        manager.setOffsetChangedListener((top, snapOffset, bottom) -> offsets.add(top + "/" + snapOffset + "/" + bottom));

        // the feed stays hidden until the host shows it
        assertEquals(true, manager.isHide());
        assertEquals(View.INVISIBLE, feed.getVisibility());
        manager.setHide(false);
        assertEquals(View.VISIBLE, feed.getVisibility());

        manager.gotoToRecommend();
        assertEquals(false, manager.isTopReachTop());
        assertEquals(0, feed.getTop());
        manager.gotoTop();
        assertEquals(true, manager.isTopReachTop());
        assertEquals(700, feed.getTop());
        assertEquals("[-700/-100/0, 0/600/700]", offsets.toString());
    }

    @Test
    public void aDragReportsItsVelocityInMillimetresPerMillisecond() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DragObserverLayout layout = new DragObserverLayout(activity);
        layout.addView(new View(activity));
        final float[] velocity = new float[1];
        layout.setDragCallback((delta, v, position) -> velocity[0] = v);
        // a finger moves 400 px up in 100 ms and lifts
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 540, 1000, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 540, 600, 0));
        float pixelsPerMillimetre = activity.getResources().getDisplayMetrics().xdpi / 25.4f;
        assertEquals(-400 / pixelsPerMillimetre / 100, velocity[0], 0.0001f);
    }
}
