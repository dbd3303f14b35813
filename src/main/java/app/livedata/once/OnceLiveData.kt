/*
 * Keeps at most one observer registered through observe or observeForever: each new registration
 * first removes the one before it.
 */
package app.livedata.once

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

class OnceLiveData<T> : MutableLiveData<T>() {
    private var pendingObserver: Observer<in T>? = null

    override fun observe(
        owner: LifecycleOwner,
        observer: Observer<in T>
    ) {
        // Registering the same observer again removes it and adds it back.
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
