/*
 * Interface for sending tracking events by action code, backed by a lazily created shared
 * DefaultTracker.
 */
package com.welteria.module.wishlist.adapter

import app.track.util.SpmPageTrackable

interface Tracker {
    fun track(action: Int, pageInfo: SpmPageTrackable?, eventName: String, eventId: String?, params: MutableMap<String, String>?)

    companion object {
        val defaultImpl: Tracker by lazy {
            DefaultTracker()
        }
    }
}
