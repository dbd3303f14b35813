/*
 * Turns user actions on a one-time-code step into field writes on the backing component, then
 * posts an Event wrapping this component on its own LiveData so an observer can act on it. Each
 * action calls record() first, then writes the "action" field as PAY, CANCEL or TRIGGER.
 * Submitting also writes the entered code under "otpTxtInput".
 */
package app.payment.floor.actions

import androidx.lifecycle.MutableLiveData
import app.livedata.Event
import floor.parse.UltronFloorViewModel
import app.payment.floor.model.FloorAmountLive
import app.payment.floor.model.base.FloorViewModel
import app.payment.request.ValidationHelper
import com.alibaba.fastjson.JSON
import com.alibaba.global.payment.sdk.pojo.RegexItemData
import com.alibaba.global.payment.ui.pojo.VerifyOtpFieldData
import com.taobao.android.ultron.common.model.IDMComponent

class OtpComponent(component: IDMComponent, floorName: String) : FloorViewModel(component, floorName), FloorAmountLive {
    private var component: IDMComponent = component

    private val actionPay = "PAY"
    private val actionCancel = "CANCEL"
    private val actionTrigger = "TRIGGER"
    private val actionKey = "action"

    private val resultEvents: MutableLiveData<Event<UltronFloorViewModel>> = MutableLiveData()

    /**
     * Parsed once at construction from the component's fields. Any parse exception is swallowed
     * and leaves this null, so callers of the getter must handle null.
     */
    private val verifyOtpFieldData = runCatching { JSON.parseObject(component.fields.toString(), VerifyOtpFieldData::class.java) }.getOrNull()

    /**
     * Validation rules for "otpTxtInput", the same key submitCode writes the code to. Null if
     * building them throws.
     */
    private val regexList = runCatching { ValidationHelper.buildValidationRules(component, "otpTxtInput") }.getOrNull()

    fun getRegexList(): List<RegexItemData>? {
        return regexList
    }

    fun getVerifyOtpFieldData(): VerifyOtpFieldData? {
        return verifyOtpFieldData
    }

    fun isInputPresent(): Boolean {
        cancel()
        return true
    }

    fun cancel() {
        component.record()
        component.writeFields(actionKey, actionCancel)
        observeAmount().postValue(Event(this))
    }

    fun submitCode(code: String) {
        component.record()
        component.writeFields("otpTxtInput", code)
        component.writeFields(actionKey, actionPay)
        observeAmount().postValue(Event(this))
    }

    fun trigger() {
        component.record()
        component.writeFields(actionKey, actionTrigger)
        observeAmount().postValue(Event(this))
    }

    override fun observeAmount(): MutableLiveData<Event<UltronFloorViewModel>> = resultEvents
}
