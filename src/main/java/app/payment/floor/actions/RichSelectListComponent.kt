/*
 * Backs a single-choice list floor whose options come from fieldData, parsed from the component
 * fields. A tap goes through onItemSelected, which stores selectedId and posts this component to
 * observers of observeAmount. collectData reads the attached layout's current selection and writes
 * it to the component and to the page's input cache. It then returns fold-display data and
 * collectParams keyed by commitKey. validate and collectData depend on setLayout having attached a
 * layout.
 */
package app.payment.floor.actions

import app.livedata.Event
import app.payment.floor.model.FloorAmountLive
import app.payment.floor.model.base.BaseFloorComponent
import app.payment.floor.model.base.FloorLegacyHandler
import com.alibaba.fastjson.JSON
import com.alibaba.global.payment.ui.pojo.RichSelectListFieldData
import com.alibaba.global.payment.ui.widgets.RichSelectListLayout
import com.taobao.android.ultron.common.model.IDMComponent
import androidx.lifecycle.MutableLiveData
import floor.parse.UltronFloorViewModel

class RichSelectListComponent(
    private val component: IDMComponent,
    name: String
) : BaseFloorComponent(component, name), FloorAmountLive, FloorLegacyHandler {

    /**
     * Any parse failure gives null instead of throwing; commitKey then falls back to selectedId.
     */
    private val fieldData: RichSelectListFieldData? = kotlin.runCatching {
        JSON.parseObject(component.fields.toString(), RichSelectListFieldData::class.java)
    }.getOrNull()
    private var layout: RichSelectListLayout? = null

    private val resultLiveData = MutableLiveData<Event<UltronFloorViewModel>>()
    override fun observeAmount(): MutableLiveData<Event<UltronFloorViewModel>> = resultLiveData

    fun getFieldData(): RichSelectListFieldData? = fieldData

    fun onItemSelected(item: RichSelectListFieldData.Item) {
        component.record()
        component.writeFields("selectedId", item.id)
        // postValue allows the call from any thread; observers receive this component wrapped in
        // an Event.
        resultLiveData.postValue(Event(this))
        trackEvent("click")
    }

    fun setLayout(layout: RichSelectListLayout?) {
        this.layout = layout
    }

    override fun collectData(resultAction: (Boolean, Map<String, Any?>?) -> Unit) {
        component.record()
        // A blank selection is not written, so the previously stored selectedId stays in the
        // component.
        layout?.selectedId?.takeIf { it.isNotBlank() }?.let {
            component.writeFields("selectedId", layout?.selectedId)
        }
        // Unlike the line above, this caches the selection even when blank.
        layout?.selectedId?.let { getParams()?.put("selectedId", it) }
        // Always reports success. Example: commitKey bankId with selection B1 gives collectParams
        // {bankId: B1} and foldTitle from the layout.
        resultAction(
            true, mapOf(
                "showEdit" to true,
                "foldTitle" to (layout?.selectedTitle),
                "collectParams" to mapOf<String, Any?>((fieldData?.commitKey ?: "selectedId") to layout?.selectedId)
            )
        )
    }

    /**
     * The cache key is methodCode followed by data.key. For example, CARD and list_1 give
     * CARDlist_1, and a missing methodCode leaves just the key. The result is null when
     * floorContext or its cache is absent.
     */
    override fun getParams(): MutableMap<String, Any>? {
        val methodCode = floorContext?.pageArgs?.get("methodCode") ?: ""
        return  floorContext?.inputCacheManager?.floorData("$methodCode${data.key}")
    }

    override fun validate(resultAction: (Boolean, Any?) -> Unit) {
        // With no layout attached, the floor counts as valid.
        resultAction.invoke(layout?.hasSelectedId ?: true, null)
    }

    override fun refresh() {
        // Reads the cached selection; the value is not used.
        getParams()?.get("selectedId")
    }

    override fun reset() {
    }

    override fun getLegacyAction() = ""
}
