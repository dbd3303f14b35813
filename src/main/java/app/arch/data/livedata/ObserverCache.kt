package app.arch.data.livedata

import androidx.lifecycle.Observer

/**
 * Keeps one shared no-op observer per key, so a live data can be observed for a moment (to pull
 * from its sources) without making a new observer each time.
 */
object ObserverCache {
    /**
     * A plain HashMap with no locking. observers() hands out this map itself, not a copy.
     */
    private val observers = HashMap<Class<*>, Observer<*>>()

    @JvmStatic
    fun observers(): MutableMap<Class<*>, Observer<*>> = observers
}
