/*
 * Maps an action code to one TrackUtil call: 0 sends a custom event, 1 sends a click and 10 sends
 * a plain event, while any other code sends nothing.
 */
package com.welteria.module.wishlist.adapter

import app.track.util.SpmPageTrackable
import app.track.util.TrackUtil

class DefaultTracker : Tracker {
    override fun track(action: Int, pageInfo: SpmPageTrackable?, eventName: String, eventId: String?, params: MutableMap<String, String>?) {
        when (action) {
            0 -> {
                TrackUtil.trackCustomEvent(eventId, eventName, params)
            }
            1 -> {
                // The spm parts are taken out of the params before they are sent
                val spmC = params?.remove("wl_spm_c")
                val spmD = params?.remove("wl_spm_d")

                // The spm click form needs page info and at least one spm part; otherwise it falls
                // back to a plain click with the remaining params.
                if (pageInfo != null && (spmC != null || spmD != null)) {
                    TrackUtil.trackSpmClickOnPage(pageInfo, eventName, spmC, spmD, false, params)
                } else {
                    TrackUtil.trackClickWithParams(eventId, eventName, params)
                }
            }
            10 -> {
                TrackUtil.trackEvent(eventName, params)
            }
        }
    }
}
