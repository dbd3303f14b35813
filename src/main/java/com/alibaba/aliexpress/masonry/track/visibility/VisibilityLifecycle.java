/*
 * Contract for a start, stop and release lifecycle that reports one of three visibility states and
 * notifies a registered listener.
 */
package com.alibaba.aliexpress.masonry.track.visibility;

import androidx.annotation.NonNull;

import app.visibility.SpmVisibilityListener;

public interface VisibilityLifecycle {

    void start();

    void stop();

    void release();

    VisibleState getVisibleState();


    void setCallback(@NonNull SpmVisibilityListener callback);


    enum VisibleState {
        INITIALIZED,
        VISIBLE,
        INVISIBLE
    }

}
