/*
 * Records timestamped events per key in memory, and only while the runtime environment reports
 * debug enabled. startTracking creates or empties a key's list; record appends to an existing list
 * and drops events for keys never started, so startSearch must come before recordSearchEvent.
 */
package app.cache.tracking

import app.env.EnvProvider as IRuntimeEnv
import app.env.ProviderRegistry as RuntimeManager
import kotlin.jvm.JvmStatic

class EventTracker {

    companion object Recorder {

        private val events = HashMap<String, MutableList<Event>>()

        @JvmStatic
        fun startTracking(key: String) {
            if (!RuntimeManager.getProvider(IRuntimeEnv::class.java).isDebugEnabled()) return
            // getOrPut keeps an existing list, so clear() is what resets a repeated start.
            val list = events.getOrPut(key) { ArrayList<Event>() }
            list.clear()
            recordSearchEvent("Start")
        }

        @JvmStatic
        fun startSearch() {
            startTracking("Search")
        }

        @JvmStatic
        fun recordSearchEvent(eventName: String) {
            record("Search", eventName)
        }

        @JvmStatic
        fun record(key: String, eventName: String) {
            if (!RuntimeManager.getProvider(IRuntimeEnv::class.java).isDebugEnabled()) return
            var list = events[key]
            if (null != list) {
                list.add(Event(eventName, System.currentTimeMillis()))
            }
        }
    }

    class Event(var eventName: String, var timestamp: Long)
}
