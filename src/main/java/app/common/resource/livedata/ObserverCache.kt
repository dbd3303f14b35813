package app.common.resource.livedata

import androidx.lifecycle.Observer

/** Empty observers by value class, attached for a moment to read an unobserved LiveData. */
object ObserverCache {
    /**
     * Public, and also returned by observers(). Both give the same live map, which has no locking.
     */
    val observers: MutableMap<Class<*>, Observer<*>> = HashMap()

    fun observers(): MutableMap<Class<*>, Observer<*>> = observers
}
