/*
 * Re-runs update on the current elements of two shared holders and rebinds res to the LiveData it
 * returns. The holders and source are Ref objects, so their values are read fresh on each invoke.
 */
package com.alibaba.arch.lifecycle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import kotlin.jvm.internal.Ref

class SwitchMapUpdateTwo<T>(private var update: (d1: Any?, d2: Any?) -> LiveData<T>?,
                            private var d1: Ref.ObjectRef<Any?>,
                            private var d2: Ref.ObjectRef<Any?>,
                            private var source: Ref.ObjectRef<Any?>,
                            private var res: MediatorLiveData<T>) : () -> Unit {
    override fun invoke() {
        val x: LiveData<T>? = update(d1.element, d2.element)
        if (source.element !== x) {
            (source.element as LiveData<*>?)?.let {
                res.removeSource(it)
            }
            source.element = x
            x?.let {
                // Each value from the new source is copied to res unchanged.
                res.addSource(it) {
                    res.value = it
                }
            }
        }
    }
}
