/*
 * Property delegate for a Fragment that holds a value until the fragment's lifecycle reaches
 * ON_DESTROY and then drops it to null.
 */
package com.alibaba.arch.utils

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A delegate to automatically clear the value to null when the {@link Fragment} lifecycle receives
 * {@link #onDestroy()}
 */
class AutoClearedValue<T : Any>(val fragment: Fragment) : ReadWriteProperty<Fragment, T> {
    private var value: T? = null

    init {
        fragment.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                value = null
            }
        })
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        this.value = value
    }

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        // Reading before any set, or after destroy, throws IllegalStateException instead of
        // returning null; a later set makes the value readable again.
        val value = value ?: throw IllegalStateException(
                "should never call auto-cleared-value get when it might not be available")
        return value
    }
}
