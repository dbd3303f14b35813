package app.livedata.once

import e.q.q
import e.q.x
import e.q.y

class OnceLiveData<T> : x<T>() {
    private var pendingObserver: y<in T>? = null

    override fun i(
        owner: q,
        observer: y<in T>
    ) {
        // Only the latest observer stays registered; adding one removes the previous.
        pendingObserver?.let { n(it) }
        super.i(owner, observer)
        pendingObserver = observer
    }

    override fun j(observer: y<in T>) {
        pendingObserver?.let { n(it) }
        super.j(observer)
        pendingObserver = observer
    }
}
