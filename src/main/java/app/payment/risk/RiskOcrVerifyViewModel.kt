/*
 * Floor view model for an OCR risk-verification step. It parses the component's fields into a
 * VerifyOcrModel once, at construction. Two live data channels carry outcomes. The enabled channel
 * gets true when verification completes and the model has a verifyId. The amount channel gets this
 * view model when the user cancels. A back press cancels through dismissDirectly, which records
 * the component, writes action=CANCEL into its fields, posts, and logs a tracking event.
 */
package app.payment.risk

import android.app.Activity
import app.livedata.Event
import app.payment.floor.model.FloorAmountLive
import app.payment.floor.model.FloorEnabledLive
import app.payment.floor.model.base.FloorViewModel
import app.payment.request.TrackingHelper
import com.alibaba.fastjson.JSON
import com.welteria.module.payment.floor.model.VerifyOcrModel
import com.taobao.android.ultron.common.model.IDMComponent
import androidx.lifecycle.MutableLiveData
import floor.parse.UltronFloorViewModel

class RiskOcrVerifyViewModel(component: IDMComponent, floorName: String) : FloorViewModel(component, floorName), FloorAmountLive, FloorEnabledLive {

    fun component(): IDMComponent {
        return component7
    }

    val actionKey = "action"
    val cancelValue = "CANCEL"

    private var component7: IDMComponent = component

    // Parse failures leave the model empty
    private val verifyOcrModel = try {
        JSON.parseObject(
            component.fields.toString(),
            VerifyOcrModel::class.java
        )
    } catch (t: Throwable) {
        null
    }

    fun getVerifyOcrModel(): VerifyOcrModel? {
        return verifyOcrModel
    }

    private val resultLiveData = MutableLiveData<Event<UltronFloorViewModel>>()
    private val backLiveData = MutableLiveData<Event<Boolean>>()

    override fun observeEnabled(): MutableLiveData<Event<Boolean>> {
        return backLiveData
    }

    override fun observeAmount(): MutableLiveData<Event<UltronFloorViewModel>> {
        return resultLiveData
    }

    fun onVerifyCompleted(activity: Activity) {
        // With a null model or a null verifyId, nothing is posted and observers are never told.
        if (verifyOcrModel?.verifyId != null) {
            observeEnabled().postValue(Event(true))
        }
    }

    override fun onBackPressed(): Boolean {
        dismissDirectly()
        // Returning true marks the back press as consumed after the cancel is sent.
        return true
    }

    fun dismissDirectly() {
        val component = component()
        // The cancel action is written before the post, so observers receiving this view model see
        // the updated fields.
        component.record()
        component.writeFields(actionKey, cancelValue)
        observeAmount().postValue(Event(this))
        TrackingHelper.trackEvent("RiskChallengeVerifyOCRDirectlyDismiss", null)
    }

}
