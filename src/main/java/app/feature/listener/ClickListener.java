/*
 * Click listener carrying a position fixed at construction; it forwards each click, with that
 * position and the clicked view, to its Callback.
 */
package app.feature.listener;

import android.view.View;

public final class ClickListener implements View.OnClickListener {

    public final Callback callback;

    public final int position;

    public ClickListener(Callback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        this.callback.onItemClick(this.position, view);
    }

    public interface Callback {
        void onItemClick(int position, View view);
    }
}
