package com.taobao.android.searchbaseframe;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.taobao.android.searchbaseframe.uikit.appbar.SlideFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The layered header: it slides up level by level and keeps a sticky level on screen. */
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
}
