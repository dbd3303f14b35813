/*
 * Backs the bottom bar of a payment page: parseBottomSection parses the fields as a
 * BottomSectionModel and posts the result to bottomSectionLiveData. The two click handlers record
 * which part was clicked before they track it. clickType is shared state: getTrackItem reads it to
 * pick the orderSummary or button object from the fields, so each handler sets it before any
 * tracking call. A pay-now click also posts this floor on the fee live data.
 */
package app.payment.floor.actions

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.global.payment.sdk.pojo.TrackItem
import com.alibaba.global.payment.ui.pojo.BottomSectionModel
import com.taobao.android.ultron.common.model.IDMComponent
import app.livedata.Event
import app.payment.floor.model.FloorFeeLive
import app.payment.floor.model.base.BaseFloorComponent
import app.payment.floor.model.base.FloorMarker
import app.payment.request.TrackingHelper
import app.state.AppContextHolder
import floor.parse.UltronFloorViewModel
import payment.events.PaymentEvents

class BottomSectionFloor(component: IDMComponent, floorName: String, val pageName: String?) : BaseFloorComponent(component, floorName), FloorMarker, FloorFeeLive {

    var component = component
    val bottomSectionLiveData = androidx.lifecycle.MutableLiveData<BottomSectionModel>()
    private val paymentEventLiveData = androidx.lifecycle.MutableLiveData<Event<UltronFloorViewModel>>()
    private var clickType: String? = null
    private val summaryClickType = "SUMMARY_CLICK"
    private val payNowClickType = "PAYNOW_CLICK"

    fun parseBottomSection() {
        // A failed parse posts nothing, so observers keep their last value.
        runCatching {
            JSON.parseObject(component.fields.toString(), BottomSectionModel::class.java)
        }.onSuccess {
            bottomSectionLiveData.postValue(it)
        }
    }

    override fun getTrackItem(eventType: String?): TrackItem? {
        val jsonObject = when (clickType) {
            summaryClickType -> {
                component.fields.getJSONObject("orderSummary")
            }
            payNowClickType -> {
                component.fields.getJSONObject("button")
            }
            else -> null
        }

        // Returns null for an empty event type, for no click yet, or for a missing or empty
        // object; otherwise it returns the track params entry for eventType, such as click.
        if (!TextUtils.isEmpty(eventType) && jsonObject != null && !jsonObject.isEmpty()) {
            getTrackParams(jsonObject)?.let {
                return it[eventType]
            }
        }
        return null
    }

    override fun observeFee() = paymentEventLiveData

    fun onPayNowClick() {
        observeFee().postValue(Event(this))
        // This must come before the getTrackItem call below, which picks the button object by this
        // value.
        clickType = payNowClickType
        trackEvent("click")
        TrackingHelper.trackPageEvent(AppContextHolder.appKey ?: "", PaymentEvents.INSTANCE.payNowDataPoint, getTrackItem("click")?.trackParams)
    }

    fun onSummaryClick() {
        clickType = summaryClickType
        trackEvent("click")
    }
}
