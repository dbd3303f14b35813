/*
 * Connects cart components to page tracking: clicks go to TrackUtil under the page's spm and the
 * "Cart" scene, and exposures become batches for the shared ExposureTracker. onComponentChanged
 * reads a component's first exposure event, builds its parameter list and id, and passes them to
 * onTrackBatch, which registers the scene on first use before reporting. The page is held weakly,
 * and each override catches exceptions and writes a log line.
 */
package page.tracking.callback

import app.lifecycle3.ExposureTracker
import app.util.Logger
import app.track.util.PageTrackable
import app.track.util.TrackUtil
import com.bralelix.component.performance.DeviceEvaluateManager
import com.taobao.android.ultron.common.model.IDMComponent
import java.lang.ref.WeakReference

class UltronExposureTracker : PageTrackListener {
    private val exposureManager: ExposureTracker
    /**
     * Held weakly so the tracker does not keep the page alive; once the page is cleared, onTrack
     * and onTrackBatch do nothing.
     */
    private val pageTrackRef: WeakReference<PageTrackable>

    constructor(pageTrack: PageTrackable, multiTrackExposureManager: ExposureTracker) {
        exposureManager = multiTrackExposureManager
        pageTrackRef = WeakReference(pageTrack)
    }

    override fun onTrack(eventName: String, map: MutableMap<String, String>?, mergePageParams: Boolean) {
        try {
            val pageTrackable = pageTrackRef.get() ?: return
            var trackParams = map
            // With merging on and a non-empty map, page values are written into the caller's own
            // map and win on equal keys; with merging on and a null or empty map, the map returned
            // by kvMap is used instead, so deviceLevel below is written into it.
            if (mergePageParams && trackParams != null && trackParams.isNotEmpty()) {
                trackParams.putAll(pageTrackable.kvMap)
            } else if (mergePageParams) {
                trackParams = pageTrackable.kvMap
            }

            // Covers a missing map, for example when merging is off and the caller passed null.
            if (trackParams == null) {
                trackParams = HashMap()
            }

            trackParams["deviceLevel"] = DeviceEvaluateManager.computeDeviceLevel().toString()
            // Entries whose value is null are dropped before the map is sent.
            TrackUtil.trackClickWithSpm(
                pageTrackable.page,
                eventName,
                trackParams.mapNotNull { entry ->
                    entry.value?.let { entry.key to it }
                }.toMap(),
                "Cart"
            )
        } catch (e: Exception) {
            Logger.i("UltronTracker", "on user click exception")
        }
    }

    override fun onComponentChanged(visible: Boolean, component: IDMComponent?) {
        if (component != null) {
            try {
                var uniqueId : String? = null
                // Only the first exposure event is used; a component without one is ignored.
                if (component.eventMap != null && !component.eventMap["exposure"].isNullOrEmpty()) {
                    val event = component.eventMap["exposure"]?.get(0)
                    val dXEvent = event?.fields
                    if (dXEvent != null) {
                        val eventName = dXEvent.getString("eventName")
                        var eventParams: MutableList<MutableMap<String, String>>? = null
                        val eventParamsJson = dXEvent.getJSONObject("params")
                        // Each param is copied as a string into one map, so the batch list holds a
                        // single entry; with no params the list stays null. For example, params
                        // {uniqueId: a1, pos: 3} give [{uniqueId=a1, pos=3}].
                        if (eventParamsJson != null) {
                            eventParams = ArrayList()
                            val params: MutableMap<String, String> = HashMap()
                            eventParams.add(params)
                            for (key in dXEvent.getJSONObject("params").keys) {
                                val value = dXEvent.getJSONObject("params").getString(key)
                                params[key] = value
                            }
                        }
                        // The id is the params' uniqueId, or else the event name; in the example
                        // above it is a1.
                        uniqueId = dXEvent.getJSONObject("params")?.getString("uniqueId") ?: eventName
                        onTrackBatch(eventName, eventParams, visible, uniqueId)
                    }
                }
            } catch (e: Exception) {
                Logger.i("UltronTracker", "exposure exception")
            }
        }
    }

    override fun onTrackBatch(scene: String, list: List<Map<String, String>>?, visible: Boolean, uniqueId: String?) {
        try {
            if (pageTrackRef.get() != null) {
                val trackers = exposureManager.trackers
                // A scene missing from the trackers map is first registered under its own name;
                // when the map is null, registration is skipped but the report is still sent.
                if (trackers != null && !trackers.containsKey(scene)) {
                    exposureManager.registerPage(scene, scene)
                }
                // Without an id, the scene name serves as one.
                exposureManager.reportExposureList(scene, uniqueId ?: scene, list, visible)
            }
        } catch (e: Exception) {
            Logger.i("UltronTracker", "markExposure exception")
        }
    }

}
