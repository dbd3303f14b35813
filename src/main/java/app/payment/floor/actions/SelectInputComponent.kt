/*
 * Backs a selectable input floor much like the rich list, but it stores the choice under selectId
 * and does not touch the input cache. onItemSelected writes selectId and notifies observeAmount
 * listeners. collectData returns the layout's current selection under commitKey. validate takes
 * its answer from the layout.
 */
package app.payment.floor.actions

import app.livedata.Event
import app.payment.floor.model.FloorAmountLive
import app.payment.floor.model.base.BaseFloorComponent
import com.alibaba.fastjson.JSON
import com.alibaba.global.payment.ui.pojo.SelectInputFieldData
import com.alibaba.global.payment.ui.widgets.SelectInputLayout
import com.taobao.android.ultron.common.model.IDMComponent
import androidx.lifecycle.MutableLiveData
import floor.parse.UltronFloorViewModel

class SelectInputComponent(private val component: IDMComponent, name: String
) : BaseFloorComponent(component, name), FloorAmountLive {

    /**
     * Missing fields or a parse failure give null; commitKey then falls back to selectId.
     */
    private val fieldData: SelectInputFieldData? = kotlin.runCatching {
        JSON.parseObject(component.fields?.toString(), SelectInputFieldData::class.java)
    }.getOrNull()
    private var layout: SelectInputLayout? = null

    private val resultLiveData = MutableLiveData<Event<UltronFloorViewModel>>()
    override fun observeAmount(): MutableLiveData<Event<UltronFloorViewModel>> = resultLiveData

    fun getFieldData(): SelectInputFieldData? = fieldData

    fun onItemSelected(item: SelectInputFieldData.SelectItem) {
        component.record()
        component.writeFields("selectId", item.id)
        resultLiveData.postValue(Event(this))
        trackEvent("click")
    }

    fun setLayout(layout: SelectInputLayout?) {
        this.layout = layout
    }

    override fun collectData(resultAction: (Boolean, Map<String, Any?>?) -> Unit) {
        component.record()
        // A blank selection is skipped, keeping any selectId already written by onItemSelected.
        layout?.selectedId?.takeIf { it.isNotBlank() }?.let { component.writeFields("selectId", layout?.selectedId) }
        // Always reports success. Example: commitKey issuer with selection X gives collectParams
        // {issuer: X}, and with no layout the value is null.
        resultAction(true, mapOf(
            "showEdit" to true,
            "foldTitle" to (layout?.selectedTitle),
            "collectParams" to mapOf<String, Any?>((fieldData?.commitKey ?: "selectId") to layout?.selectedId)
        ))
    }

    override fun validate(resultAction: (Boolean, Any?) -> Unit) {
        // The result is whatever the layout's updateEmptyState returns; with no layout set, it is
        // valid.
        resultAction.invoke(layout?.updateEmptyState() ?: true, null)
    }
}
