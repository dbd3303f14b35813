package com.bralelix.component.monitor.launch

import launch.monitor.LaunchStateListener

object AppLauncherDispatcher: LaunchStateListener {
    /**
     * A plain list. Additions and removals lock on this object.
     */
    private val listeners = arrayListOf<LaunchStateListener>()

    fun addListener(l: LaunchStateListener) {
        synchronized(this@AppLauncherDispatcher) {
            // Duplicates are ignored, so each listener is called once per event.
            if (!listeners.contains(l)) {
                listeners.add(l)
            }
        }
    }

    private fun dispatch(block: (LaunchStateListener) -> Unit) {
        listeners.forEach(block)
    }

    override fun onApmPageLoaded(pageName: String, state: Int) {
        // Page-load events are delivered under the lock, so add or remove calls from other threads
        // wait until delivery ends.
        synchronized(this@AppLauncherDispatcher) {
            dispatch {
                it.onApmPageLoaded(pageName, state)
            }
        }
    }

    override fun onApplicationCreate() {
        dispatch { it.onApplicationCreate() }
    }

    override fun onFullScreenAdEnd() {
        dispatch { it.onFullScreenAdEnd() }
    }

    override fun onFullScreenAdStart() {
        dispatch { it.onFullScreenAdStart() }
    }

    override fun onSplashEnd() {
        dispatch { it.onSplashEnd() }
    }

    override fun onSplashStart() {
        dispatch { it.onSplashStart() }
    }

    fun removeListener(l: LaunchStateListener) {
        synchronized(this@AppLauncherDispatcher) {
            listeners.remove(l)
        }
    }
}
