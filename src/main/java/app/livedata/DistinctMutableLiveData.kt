/*
 * MutableLiveData that skips repeated values.
 */
package app.livedata

import androidx.lifecycle.MutableLiveData

open class DistinctMutableLiveData<T> : MutableLiveData<T>() {
    protected var dispatched: Boolean = false

    override fun setValue(value: T?) {
        val origin = getValue()
        // For example, a first set of null dispatches, then "a" dispatches and a second "a" is
        // dropped; postValue ends in setValue, so posts are filtered too.
        if (!dispatched
            || (origin == null && value != null)
            || (origin != null && origin != value)
        ) {
            dispatched = true
            super.setValue(value)
        }
    }
}
