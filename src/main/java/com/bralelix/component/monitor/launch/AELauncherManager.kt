/*
 * Sends numbered launch events to every registered EventCallback and records whether the first
 * page has loaded. register, unregister and track are aliases for the same operations.
 */
package com.bralelix.component.monitor.launch

import launch.monitor.EventCallback
import java.util.concurrent.ConcurrentLinkedQueue

object AELauncherManager {

    /**
     * A concurrent queue lets track iterate over the listeners while others add or remove them
     * without throwing.
     */
    private val listeners = ConcurrentLinkedQueue<EventCallback>()

    var enabled = false

    fun addListener(listener: EventCallback) {
        // Listeners already present are skipped, so each listener gets one call per event.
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
        // Nodes 1006 to 1008 report that the first page has loaded.
        if (node in 1006..1008) launchFinished = true
        // Callbacks run on the caller's thread, in the order the listeners were added.
        forEachListener {
            it.onEvent(node, msg, ext)
        }
    }

    fun isEnabled(): Boolean {
        return enabled
    }

    /**
     * The flag is volatile, so readers on other threads see it once dispatch sets it, and nothing
     * resets it.
     */
    @Volatile
    private var launchFinished = false

    fun isLaunchFinished(): Boolean = launchFinished

    // The names the launcher controller and the launch tracker use.
    fun register(listener: EventCallback) = addListener(listener)

    fun unregister(listener: EventCallback) = removeListener(listener)

    fun track(node: Int, msg: String, ext: Any?) = dispatchLaunchNode(node, msg, ext)
}
