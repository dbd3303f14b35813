/*
 * Wraps the pay button component of the page data as a floor view model. A click first posts an
 * Event carrying this component to whoever observes observeFee, then records the click tracking
 * event. When PaymentEvents supplies a pre-click confirm button SPM, it also sends a page event
 * with this component's click track parameters. The nested parser builds the component only for
 * components tagged native$payButton.
 */
package app.payment.floor.actions

import app.livedata.Event
import app.payment.floor.model.FloorFeeLive
import app.payment.floor.model.base.BaseFloorComponent
import app.payment.request.TrackingHelper
import app.payment.request.ValidationHelper
import app.state.AppContextHolder
import com.alibaba.global.payment.sdk.floorcontainer.UltronParser
import com.taobao.android.ultron.common.model.IDMComponent
import androidx.lifecycle.MutableLiveData
import floor.parse.UltronFloorViewModel
import payment.events.PaymentEvents

class PayButtonComponent(val component: IDMComponent, floorName: String) : BaseFloorComponent(component,floorName),
    FloorFeeLive {

    /**
     * Falls back to an empty string when the text field is missing, so it starts non-null even
     * though the type allows null.
     */
    var text: String? = component.fields.getString("text") ?: ""

    private val events = MutableLiveData<Event<UltronFloorViewModel>>()

    override fun observeFee(): MutableLiveData<Event<UltronFloorViewModel>> {
        return events
    }

    fun onClick() {
        // postValue lets onClick run off the main thread; observers receive the event later,
        // before the tracking calls below have any effect on them.
        observeFee().postValue(Event(this))
        trackEvent("click")
        val preConfirmButtonSPM = PaymentEvents.INSTANCE.getPreClickConfirmButton()
        if (preConfirmButtonSPM != null) {
            val appKey = AppContextHolder.appKey ?: ""
            val trackItem = getTrackItem("click")
            // An absent track item still sends the page event, just with null parameters.
            TrackingHelper.trackPageEvent(appKey, preConfirmButtonSPM, trackItem?.trackParams)
        }
    }

    class PayButtonParser : UltronParser.ComponentParser {
        override fun parse(component: IDMComponent): UltronFloorViewModel? {
            return if (ValidationHelper.isComponentTag("native\$payButton", component)) {
                PayButtonComponent(component,"native\$payButton")
            } else {
                null
            }
        }
    }
}
