/*
 * Called as a plain function, it re-runs update on the current elements of three shared holders.
 * When the returned LiveData is a different object from the one in source, it detaches res from
 * the old one and attaches it to the new one.
 */
package com.alibaba.arch.lifecycle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import kotlin.jvm.internal.Ref

class SwitchMapUpdateThree<T>(private var update: (d1: Any?, d2: Any?, d3: Any?) -> LiveData<T>?,
                              private var d1: Ref.ObjectRef<Any?>,
                              private var d2: Ref.ObjectRef<Any?>,
                              private var d3: Ref.ObjectRef<Any?>,
                              private var source: Ref.ObjectRef<Any?>,
                              private var res: MediatorLiveData<T>) : () -> Unit {
    override fun invoke() {
        val x: LiveData<T>? = update(d1.element, d2.element, d3.element)
        if (source.element !== x) {
            (source.element as LiveData<*>?)?.let {
                res.removeSource(it)
            }
            // This is stored before subscribing. A null result leaves res with no source.
            source.element = x
            x?.let {
                res.addSource(it) {
                    res.value = it
                }
            }
        }
    }
}
