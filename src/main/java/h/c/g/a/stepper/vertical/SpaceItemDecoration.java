/*
 * Adds a fixed bottom gap below every RecyclerView item, the last one included.
 */
package h.c.g.a.stepper.vertical;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 垂直间隔
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    public final int bottomSpacing;

    public SpaceItemDecoration(int bottom) {
        bottomSpacing = bottom;
    }

    @Override
    public void getItemOffsets(Rect r, View view,
                               RecyclerView parent, RecyclerView.State state) {
        // Only the bottom offset is set; the other offsets keep what RecyclerView passed in.
        r.bottom = bottomSpacing;
    }
}
