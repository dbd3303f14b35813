/*
 * Holds an installment plan choice for a payment floor. The selected plan id comes from a user
 * pick in onInstallmentSelected or, failing that, from the parsed field data. collectData writes
 * the id into the component fields and the input cache map, then reports it under the commit key.
 * validate reports true only when a non-blank id is selected.
 */
package app.payment.floor.actions

import com.alibaba.fastjson.JSON
import com.alibaba.global.payment.ui.pojo.PaymentInstallmentFieldData
import com.taobao.android.ultron.common.model.IDMComponent
import app.livedata.Event
import app.payment.floor.model.FloorAmountLive
import app.payment.floor.model.base.BaseFloorComponent
import app.payment.floor.model.base.FloorLegacyHandler
import floor.parse.UltronFloorViewModel

class InstallmentFloor(component: IDMComponent, floorName: String) : BaseFloorComponent(component, floorName), FloorAmountLive, FloorLegacyHandler {

    val installmentKey = "planId"
    var component = component
    /**
     * This is null when the fields' JSON fails to parse; selectedId then depends only on a user
     * pick.
     */
    var installmentData: PaymentInstallmentFieldData? = runCatching {
        JSON.parseObject(component.fields.toString(), PaymentInstallmentFieldData::class.java)
    }.getOrNull()
    private val installmentLiveData = androidx.lifecycle.MutableLiveData<Event<UltronFloorViewModel>>()
    private var selectedPlanId: String? = null
    val selectedId: String?
        get() {
            // A user pick overrides the default in the field data.
            return selectedPlanId ?: installmentData?.selectedId
        }

    override fun observeAmount() = installmentLiveData

    fun onInstallmentSelected(item: PaymentInstallmentFieldData.Installment) {
        component.record()
        component.writeFields(installmentKey, item.planId)
        selectedPlanId = item.planId
        observeAmount().postValue(Event(this))
        trackEvent("click")
    }

    override fun collectData(resultAction: (showEdit: Boolean, data: Map<String, Any?>?) -> Unit) {
        component.record()
        if (!selectedId.isNullOrBlank()) {
            component.writeFields(installmentKey, selectedId)
        }
        getParams()?.let {
            selectedId?.let { id -> it[installmentKey] = id }
        }
        // Example: with commitKey null, collectParams becomes a map of planId to selectedId, and
        // the id there may still be null.
        val keyStr = installmentData?.commitKey ?: installmentKey
        resultAction(true, mapOf("showEdit" to true, "collectParams" to mapOf(keyStr to selectedId)))
    }

    override fun getParams(): MutableMap<String, Any>? {
        // The cache key is the page's methodCode argument (or empty) followed by the component
        // key; the result is null without a floor context.
        val methodCode = floorContext?.pageArgs?.get("methodCode") ?: ""
        return floorContext?.inputCacheManager?.floorData(methodCode + data.key)
    }

    override fun validate(resultAction: (error: Boolean, errorMessage: Any?) -> Unit) {
        resultAction(!selectedId.isNullOrBlank(), null)
    }

    override fun getLegacyAction(): String = ""

    override fun reset() {

    }

    override fun refresh() {

    }

}
