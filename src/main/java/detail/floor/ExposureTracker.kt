package detail.floor

import com.taobao.android.ultron.common.model.IDMComponent

/** Tracks the detail floors' clicks and exposures. */
interface ExposureTracker {
    /**
     * params and comp are nullable; implementations must accept null for both.
     */
    fun trackClick(eventName: String, params: MutableMap<String, String>?, withPageParams: Boolean)

    fun trackComponentExposure(isFloorExpo: Boolean, comp: IDMComponent?)
}
