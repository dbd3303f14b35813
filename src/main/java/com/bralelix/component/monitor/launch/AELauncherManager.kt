package com.bralelix.component.monitor.launch

import launch.monitor.EventCallback
import java.util.concurrent.ConcurrentLinkedQueue

object AELauncherManager {

    /**
     * The concurrent queue lets dispatch iterate while listeners are added or removed.
     */
    private val listeners = ConcurrentLinkedQueue<EventCallback>()

    var enabled = false

    fun addListener(listener: EventCallback) {
        // Duplicates are ignored, so a listener gets each event once.
        if (listeners.contains(listener)) return
        listeners.add(listener)
    }

    fun removeListener(listener: EventCallback) {
        synchronized(AELauncherManager) {
            if (!listeners.isEmpty()) {
                listeners.remove(listener)
            }
        }
    }

    private fun forEachListener(visitor: (EventCallback) -> Unit) {
        listeners.forEach { visitor.invoke(it) }
    }

    fun dispatchLaunchNode(node: Int, msg: String, ext: Any?) {
        forEachListener {
            it.onEvent(node, msg, ext)
        }
    }

    fun isEnabled(): Boolean {
        return enabled
    }
}
