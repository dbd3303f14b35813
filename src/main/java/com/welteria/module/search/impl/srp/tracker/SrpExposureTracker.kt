/*
 * Ties this tracker to a fragment's lifecycle: the constructor stores the page reference and
 * registers an observer, so release runs when the fragment reaches ON_DESTROY, without the caller
 * needing to invoke it.
 */
package com.welteria.module.search.impl.srp.tracker

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.welteria.module.search.impl.srp.model.SrpSearchDataSource

import app.track.util.SpmPageTrackable as TrackPage
import search.srp.track.SrpStub
import app.search.srp.filter.SrpFilterWidget

open class SrpExposureTracker(
    source: SrpSearchDataSource?,
    filterWidget: SrpFilterWidget?,
    trackPage: TrackPage?,
    fragment: Fragment
) {

    private var subscription: SrpStub? = null
    private var trackPage: TrackPage?

    init {
        this.trackPage = trackPage
        // Release the subscription when the fragment is destroyed
        fragment.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy(source: LifecycleOwner) {
                release()
            }
        })
    }

    /**
     * Clears the subscription after using it, so repeated calls do nothing; it is open so
     * subclasses can add their own cleanup.
     */
    open fun release() {
        if (subscription != null) {
            subscription!!.unimplemented()
            subscription = null
        }

    }
}
