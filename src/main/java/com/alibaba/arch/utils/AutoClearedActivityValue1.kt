/*
 * Clears the held AutoClearedActivityValue's value to null when the observed lifecycle reaches
 * ON_DESTROY, so autoClearedValue must be assigned before that event.
 */
package com.alibaba.arch.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.feature.arch.lifecycle.AutoClearedActivityValue

class AutoClearedActivityValue1 : LifecycleObserver {
    lateinit var autoClearedValue: AutoClearedActivityValue

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        autoClearedValue.value = null
    }
}
