/*
 * Tracks whether a host is visible and reports each real change to registered listeners. start and
 * stop set the state to VISIBLE or INVISIBLE, return early if it already holds that value, and
 * then call notifyListeners. For every listener, notifyListeners calls onStateChanged and then
 * onVisible or onInvisible. The host is held weakly, so listeners may receive null once it has
 * been collected. release empties the listener set but leaves the state unchanged.
 */
package app.visibility;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.aliexpress.masonry.track.visibility.VisibilityLifecycle;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

public class VisibilityTracker implements VisibilityLifecycle {

    public WeakReference<SpmLifecycleHost> host;

    /**
     * A HashSet, so a listener added twice is kept once and the order in which listeners are
     * called is not fixed.
     */
    public Set<SpmVisibilityListener> listeners = new HashSet<SpmVisibilityListener>();

    /**
     * Starting at INITIALIZED means the first call to start or stop always notifies.
     */
    public VisibleState state = VisibleState.INITIALIZED;

    public VisibilityTracker(@NonNull SpmLifecycleHost host) {
        this.setHost(host);
    }

    @Override
    public void start() {
        if (state == VisibleState.VISIBLE) {
            return;
        }

        state = VisibleState.VISIBLE;

        notifyListeners(state);
    }

    @Override
    public void setCallback(@NonNull SpmVisibilityListener callback) {
        if (callback != null && listeners != null) {
            listeners.add(callback);
        }
    }

    @Override
    public void stop() {
        if (state == VisibleState.INVISIBLE) {
            return;
        }

        state = VisibleState.INVISIBLE;

        notifyListeners(state);
    }

    @Override
    public VisibleState getVisibleState() {
        return state;
    }

    @Override
    public void release() {
        if (listeners != null && listeners.size() > 0) {
            listeners.clear();
        }
    }

    @Nullable
    public SpmLifecycleHost getHost() {
        // Returns null when no host was set or the host has been garbage-collected.
        return host != null && host.get() != null ? host.get() : null;
    }

    public void notifyListeners(@NonNull VisibleState state) {
        if (listeners != null && listeners.size() > 0) {
            for (SpmVisibilityListener listener : listeners) {
                // The host is looked up again for each callback, so it can become null between
                // calls.
                listener.onStateChanged(getHost(), state);

                if (VisibleState.VISIBLE.equals(state)) {
                    listener.onVisible(getHost());
                } else if (VisibleState.INVISIBLE.equals(state)) {
                    listener.onInvisible(getHost());
                }
            }
        }
    }

    public void setHost(@NonNull SpmLifecycleHost host) {
        this.host = new WeakReference<SpmLifecycleHost>(host);
    }
}
