/*
 * Switches which LiveData feeds a MediatorLiveData. Each invoke passes the current elements of
 * four shared holders to update, then moves res over to the LiveData it returns, keeping the
 * active one in the shared source holder.
 */
package com.alibaba.arch.lifecycle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import kotlin.jvm.internal.Ref

class SwitchMapUpdateFour<T>(private var update: (d1: Any?, d2: Any?, d3: Any?, d4: Any?) -> LiveData<T>?,
                             private var d1: Ref.ObjectRef<Any?>,
                             private var d2: Ref.ObjectRef<Any?>,
                             private var d3: Ref.ObjectRef<Any?>,
                             private var d4: Ref.ObjectRef<Any?>,
                             private var source: Ref.ObjectRef<Any?>,
                             private var res: MediatorLiveData<T>) : () -> Unit {
    override fun invoke() {
        val x: LiveData<T>? = update(d1.element, d2.element, d3.element, d4.element)
        // Reference check: if update returns the same LiveData again, its subscription stays in
        // place.
        if (source.element !== x) {
            (source.element as LiveData<*>?)?.let {
                res.removeSource(it)
            }
            source.element = x
            x?.let {
                res.addSource(it) {
                    res.value = it
                }
            }
        }
    }
}
