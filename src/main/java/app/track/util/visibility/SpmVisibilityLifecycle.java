package app.track.util.visibility;

import androidx.annotation.NonNull;

import com.alibaba.aliexpress.masonry.track.visibility.VisibilityLifecycle;

import app.visibility.SpmLifecycleHost;
import app.visibility.SpmVisibilityListener;

/**
 * The visibility of one page, as its host reports it: start() marks the page visible and stop()
 * marks it invisible (the host calls start on resume and stop on pause); release() ends it. The
 * callback hears each change.
 */
public class SpmVisibilityLifecycle implements VisibilityLifecycle {
    private final SpmLifecycleHost host;
    private SpmVisibilityListener callback;
    private VisibleState state = VisibleState.INITIALIZED;

    public SpmVisibilityLifecycle(SpmLifecycleHost host) {
        this.host = host;
    }

    @Override
    public void start() {
        moveTo(VisibleState.VISIBLE);
    }

    @Override
    public void stop() {
        moveTo(VisibleState.INVISIBLE);
    }

    @Override
    public void release() {
        moveTo(VisibleState.INVISIBLE);
        callback = null;
    }

    @Override
    public VisibleState getVisibleState() {
        return state;
    }

    @Override
    public void setCallback(@NonNull SpmVisibilityListener callback) {
        this.callback = callback;
    }

    private void moveTo(VisibleState next) {
        if (state == next || (state == VisibleState.INITIALIZED && next == VisibleState.INVISIBLE)) {
            return;
        }
        state = next;
        SpmVisibilityListener listener = callback;
        if (listener == null) return;
        listener.onStateChanged(host, next);
        if (next == VisibleState.VISIBLE) listener.onVisible(host);
        else listener.onInvisible(host);
    }
}
