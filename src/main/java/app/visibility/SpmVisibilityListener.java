/*
 * Receives visibility events for a host, which may be null: becoming visible, becoming invisible,
 * and each change of VisibleState.
 */
package app.visibility;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.aliexpress.masonry.track.visibility.VisibilityLifecycle;

public interface SpmVisibilityListener {

    void onVisible(@Nullable SpmLifecycleHost host);

    void onInvisible(@Nullable SpmLifecycleHost host);

    void onStateChanged(@Nullable SpmLifecycleHost host, @NonNull VisibilityLifecycle.VisibleState state);

}
