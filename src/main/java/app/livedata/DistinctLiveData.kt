/*
 * Mediator that drops a setValue equal to the current value, though its first call always
 * dispatches.
 */
package app.livedata

import androidx.lifecycle.MediatorLiveData

open class DistinctLiveData<T> : MediatorLiveData<T>() {
    protected var dispatched: Boolean = false

    override fun setValue(value: T?) {
        val origin = getValue()
        if (!dispatched || (origin == null && value != null) || (origin != null && origin != value)) {
            dispatched = true
            super.setValue(value)
        }
    }
}
