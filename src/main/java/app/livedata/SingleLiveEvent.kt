package app.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * Keeps only the most recently registered observer; registering a new one removes the previous one.
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {
    private var pendingObserver: Observer<in T>? = null

    override fun observe(
        owner: LifecycleOwner,
        observer: Observer<in T>
    ) {
        // Removing before adding keeps exactly one observer; the new one replaces the old even
        // under another owner.
        pendingObserver?.let { removeObserver(it) }
        super.observe(owner, observer)
        pendingObserver = observer
    }

    override fun observeForever(observer: Observer<in T>) {
        pendingObserver?.let { removeObserver(it) }
        super.observeForever(observer)
        pendingObserver = observer
    }
}
