/*
 * Relays each launch-state callback to every registered LaunchStateListener. Because it is itself
 * a listener, callers can treat it as a single one. The list is guarded by this object's monitor.
 * dispatch copies the list under the lock and calls the listeners on that copy, so a listener can
 * remove itself during a callback.
 */
package com.bralelix.component.monitor.launch

import launch.monitor.LaunchStateListener

object AppLauncherDispatcher: LaunchStateListener {
    private val listeners = arrayListOf<LaunchStateListener>()

    fun addListener(l: LaunchStateListener) {
        synchronized(this@AppLauncherDispatcher) {
            // Adding the same listener twice has no effect.
            if (!listeners.contains(l)) {
                listeners.add(l)
            }
        }
    }

    private fun dispatch(block: (LaunchStateListener) -> Unit) {
        // Iterating over the copy avoids ConcurrentModificationException when listeners change
        // during dispatch.
        val snapshot = synchronized(this@AppLauncherDispatcher) { listeners.toList() }
        snapshot.forEach(block)
    }

    override fun updateVisitedPages(pageName: String, bizType: Int) {
        // The lock is held for the whole dispatch, so other threads' add or remove calls wait
        // until every listener returns; the nested lock in dispatch is re-entrant on the same
        // thread.
        synchronized(this@AppLauncherDispatcher) {
            dispatch {
                it.updateVisitedPages(pageName, bizType)
            }
        }
    }

    override fun startApplication() {
        dispatch { it.startApplication() }
    }

    override fun firstTabPage() {
        dispatch { it.firstTabPage() }
    }

    override fun firstFrameDrawn() {
        dispatch { it.firstFrameDrawn() }
    }

    override fun finishApplication() {
        dispatch { it.finishApplication() }
    }

    override fun startProcess() {
        dispatch { it.startProcess() }
    }

    fun removeListener(l: LaunchStateListener) {
        synchronized(this@AppLauncherDispatcher) {
            listeners.remove(l)
        }
    }
}
