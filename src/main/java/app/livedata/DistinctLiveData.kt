package app.livedata

import e.q.v

open class DistinctLiveData<T> : v<T>() {
    protected var dispatched: Boolean = false

    override fun p(value: T?) {
        val origin = f()
        // Passes the first value even when it equals the current one, then only changes; null
        // after non-null is passed.
        if (!dispatched || (origin == null && value != null) || (origin != null && origin != value)) {
            dispatched = true
            super.p(value)
        }
    }
}
