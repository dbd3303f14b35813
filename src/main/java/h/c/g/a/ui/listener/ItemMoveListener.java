/*
 * Callbacks reporting an item move across three positions and a view's state change at a position.
 */
package h.c.g.a.ui.listener;

import android.view.View;

public interface ItemMoveListener {
    void onItemMoved(int current, int target, int next);

    void onItemStateChanged(View view, int position);
}
