package app.arch.data.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

/**
 * The current value; a mediator without observers does not follow its sources, so it is observed
 * for the moment of the read.
 */
fun <T> LiveData<T>.safeValue(): T? {
    if (this is MediatorLiveData<*> && !hasActiveObservers()) {
        // An empty observer is enough. Being observed makes the mediator active, so it pulls its
        // sources' current values.
        val observer = Observer<T> { }
        observeForever(observer)
        val result = value
        // Removed at once, so the mediator goes back to inactive. observeForever needs the main
        // thread, so call this only there.
        removeObserver(observer)
        return result
    }
    return value
}
