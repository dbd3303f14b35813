/*
 * Forwards the destroy, pause, resume and stop events of an observed lifecycle to the matching
 * internal handlers of an ActivateWidget. It has no state of its own beyond the widget reference.
 */
package com.bralelix.module.common.search.activate

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.welteria.module.search.impl.activate.wiget.ActivateWidget

class BaseActivateWidget1 : LifecycleObserver {
    /**
     * Must be assigned before the observer receives any event, or the lateinit access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var widget: ActivateWidget


    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy(source: LifecycleOwner) {
        widget.onCtxDestroyInternal()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause(source: LifecycleOwner) {
        widget.onCtxPauseInternal()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume(source: LifecycleOwner) {
        widget.onCtxResumeInternal()
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop(source: LifecycleOwner) {
        widget.onCtxStopInternal()
    }


}
