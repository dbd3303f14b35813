package app.livedata

import e.q.x

open class DistinctMutableLiveData<T> : x<T>() {
    protected var dispatched: Boolean = false

    override fun p(value: T?) {
        val origin = f()
        // The first set always dispatches; later sets dispatch only when the value changes, except
        // a non-null to null change.
        if (!dispatched
            || (origin == null && value != null)
            || (origin != null && origin != value)
        ) {
            dispatched = true
            super.p(value)
        }
    }
}
