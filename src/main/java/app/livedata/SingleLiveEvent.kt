package app.livedata

import e.q.q
import e.q.x
import e.q.y

/**
 * Keeps only the most recently registered observer; registering a new one removes the previous one.
 */
class SingleLiveEvent<T> : x<T>() {
    private var pendingObserver: y<in T>? = null

    override fun i(
        owner: q,
        observer: y<in T>
    ) {
        // Removing before adding keeps exactly one observer; the new one replaces the old even
        // under another owner.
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
