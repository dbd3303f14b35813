/*
 * Sends a named click event to TrackUtil, passing a page only when the caller's context can supply
 * one.
 */
package app.search.track

import android.content.Context
import app.track.util.PageTrackable
import app.track.util.SpmPageTrackable
import app.track.util.TrackUtil

class TrackingFacade {
    companion object {
        @JvmStatic
        fun sendEvent(context: Context?, eventName: String?, params: Map<String, String>?) {
            if (context is PageTrackable) {
                sendEventForPage(context as SpmPageTrackable?, eventName, params)
            } else {
                sendEventForPage(null, eventName, params)
            }
        }

        @JvmStatic
        fun sendEventForPage(pageTrackable: SpmPageTrackable?, eventName: String?, params: Map<String, String>?) {
            // Events without a name are dropped; a null trackable is passed on as a null page.
            if (eventName != null) {
                TrackUtil.trackClickWithParams(pageTrackable?.getPage(), eventName, params)
            }
        }
    }
}
