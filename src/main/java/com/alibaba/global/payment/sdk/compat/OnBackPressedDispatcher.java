/*
 * Keeps a deque of TrackPage callbacks guarded by the deque's own monitor. addCallback appends one
 * and returns a RemovableCallback whose cancel removes it again. hasEnabledCallbacks walks from
 * newest to oldest and returns true at the first callback whose isReady is true.
 * LifecycleOnBackPressedCancellable ties one callback to a Lifecycle: it adds the callback on
 * ON_START, removes it on ON_STOP and unregisters itself on ON_DESTROY.
 */
package com.alibaba.global.payment.sdk.compat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.core.host.pay.base.back.Cancellable;
import app.core.host.pay.base.back.TrackPage;

import java.util.ArrayDeque;
import java.util.Iterator;

public final class OnBackPressedDispatcher {

    public final ArrayDeque<TrackPage> callbacks = new ArrayDeque<>();

    @NonNull
    public Cancellable addCallback(@NonNull TrackPage onBackPressedCallback) {
        synchronized (callbacks) {
            // The same callback can be added twice, and ArrayDeque.remove drops only the first
            // matching entry, so each addition needs its own cancel.
            callbacks.add(onBackPressedCallback);
        }
        return new RemovableCallback(onBackPressedCallback);
    }

    public boolean hasEnabledCallbacks() {
        synchronized (callbacks) {
            Iterator<TrackPage> iterator = callbacks.descendingIterator();
            while (iterator.hasNext()) {
                TrackPage callback = iterator.next();
                if (callback.isReady()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * This class has no constructor, so lifecycle, onBackPressedCallback and dispatcher must be
     * set before it observes a lifecycle; cancel dereferences lifecycle.
     */
    public class LifecycleOnBackPressedCancellable implements LifecycleEventObserver, Cancellable {
        public Lifecycle lifecycle;

        public TrackPage onBackPressedCallback;

        @Nullable public Cancellable cancellable;
        public OnBackPressedDispatcher dispatcher;

        @Override
        public void cancel() {
            lifecycle.removeObserver(this);
            if (cancellable != null) {
                cancellable.cancel();
                cancellable = null;
            }
        }

        @Override
        public void onStateChanged(@NonNull LifecycleOwner source,
                                   @NonNull Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_START) {
                cancellable = dispatcher.addCallback(onBackPressedCallback);
            } else if (event == Lifecycle.Event.ON_STOP) {
                if (cancellable != null) {
                    cancellable.cancel();
                }
            } else if (event == Lifecycle.Event.ON_DESTROY) {
                cancel();
            }
        }
    }

    public class RemovableCallback implements Cancellable {
        public final TrackPage callback;

        public RemovableCallback(TrackPage onBackPressedCallback) {
            callback = onBackPressedCallback;
        }

        @Override
        public void cancel() {
            synchronized (callbacks) {
                callbacks.remove(callback);
            }
        }
    }
}
